#!/usr/bin/env python3
"""The Android part of the Maven build (generate-sources).

- Unpacks each AAR of target/aars (copied there by maven-dependency-plugin): the classes of its
  classes.jar and libs/*.jar go into target/classes, so that javac and the tests see them.
- Copies each AAR's res/ to target/aar-res/, mending what Debian's aapt (Android 10) can't read.
- Runs aapt over src/main/res and the libraries' res: R.java for the app and for every library
  package, and target/resources.ap_ (resources, manifest and assets) for Robolectric, which finds it
  through com/android/tools/test_config.properties.
"""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile

target = sys.argv[1]
base = os.path.dirname(target)
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.talvotro.motorcar.free"
classes = os.path.join(target, "classes")
res_root = os.path.join(target, "aar-res")
os.makedirs(classes, exist_ok=True)


# What Android's jetifier does for the old support-library names these AARs still use
# (springindicator 1.0.2 takes android.support.v4.view.ViewPager): the class names in each class
# file's constant pool are rewritten to the androidx classes that the app has.
JETIFY = [("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
          ("android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter")]


def jetify(data):
    if not any(old.encode() in data for old, _ in JETIFY):
        return data
    count = int.from_bytes(data[8:10], "big")
    out, i, k = bytearray(data[:10]), 10, 1
    while k < count:
        tag = data[i]
        if tag == 1:
            n = int.from_bytes(data[i + 1:i + 3], "big")
            text = data[i + 3:i + 3 + n]
            for old, new in JETIFY:
                text = text.replace(old.encode(), new.encode())
            out += bytes([1]) + len(text).to_bytes(2, "big") + text
            i += 3 + n
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3,
                    17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out += data[i:i + size]
            i += size
        k += 2 if tag in (5, 6) else 1
    return bytes(out + data[i:])


def unpack_classes(jar_bytes_or_path):
    with zipfile.ZipFile(jar_bytes_or_path) as z:
        for n in z.namelist():
            if n.endswith(".class") and not n.startswith("META-INF/"):
                path = os.path.join(classes, n)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, "wb") as f:
                    f.write(jetify(z.read(n)))


def mend_values(text):
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    text = re.sub(r'<item\s+name="android:lStar"[^>]*>[^<]*</item>', "", text)
    text = re.sub(r'<attr\s+name="android:lStar"\s*/>', "", text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)

    def once(m):
        seen, out = set(), []
        for a in re.findall(r"<attr\b[^>]*?(?:/>|>.*?</attr>)", m.group(2), re.S):
            name = re.search(r'name="([^"]+)"', a).group(1)
            if name not in seen:
                seen.add(name)
                out.append(a)
        return m.group(1) + "\n".join(out) + m.group(3)

    return re.sub(r"(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", once, text, flags=re.S)


def copy_res(z, name):
    out = os.path.join(res_root, name)
    shutil.rmtree(out, ignore_errors=True)
    macros = {}
    files = {}
    for n in z.namelist():
        if not n.startswith("res/") or n.endswith("/"):
            continue
        folder = n.split("/")[1]
        v = re.search(r"-v(\d+)", folder)
        if v and int(v.group(1)) >= 31:
            continue
        data = z.read(n)
        if n.endswith(".xml"):
            text = data.decode("utf-8")
            for k, val in re.findall(r'<macro\s+name="([^"]+)"\s*>([^<]*)</macro>', text):
                macros[k] = val.strip()
            text = re.sub(r"<macro\b[^>]*>[^<]*</macro>", "", text)
            text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
            if folder.startswith("values"):
                text = mend_values(text)
            elif folder.startswith("layout"):
                text = text.replace('"@id/', '"@+id/')
            files[n] = text
        else:
            files[n] = data
    for n, data in files.items():
        if isinstance(data, str):
            for _ in range(3):
                data = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), data)
            data = data.encode("utf-8")
        p = os.path.join(out, n)
        os.makedirs(os.path.dirname(p), exist_ok=True)
        with open(p, "wb") as f:
            f.write(data)
    return os.path.join(out, "res") if files else None


aars = sorted(glob.glob(os.path.join(target, "aars", "*.aar")))
stamp = os.path.join(target, "aars.stamp")
key = hashlib.sha1("\n".join(aars + ["jetify-1"]).encode()).hexdigest()
fresh = not (os.path.exists(stamp) and open(stamp).read() == key
             and os.path.exists(os.path.join(classes, "androidx")))
res_dirs, packages = [], []
for aar in aars:
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        if fresh:
            for n in names:
                if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                    jar = os.path.join(target, "aar-jars", name, n)
                    os.makedirs(os.path.dirname(jar), exist_ok=True)
                    with open(jar, "wb") as f:
                        f.write(z.read(n))
                    unpack_classes(jar)
        if "AndroidManifest.xml" in names:
            pkg = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
            if any(n.startswith("res/") and not n.endswith("/") for n in names) or "R.txt" in names:
                packages.append(pkg)
        if fresh:
            d = copy_res(z, name)
        else:
            d = os.path.join(res_root, name, "res")
            d = d if os.path.isdir(d) else None
        if d:
            res_dirs.append(d)
if fresh:
    # attributes named in a styleable but defined nowhere (aapt2 lets them pass; aapt does not)
    values = glob.glob(os.path.join(res_root, "*", "res", "values*", "*.xml"))
    defined = set()
    for v in values:
        text = open(v, encoding="utf-8").read()
        defined.update(re.findall(r'<attr\b[^>]*?name="([^"]+)"[^>]*?format=', text))
        defined.update(re.findall(r'<attr\b[^>]*?format="[^"]*"[^>]*?name="([^"]+)"', text))
        defined.update(re.findall(r'<attr\s+name="([^"]+)"\s*>', text))
        outside = re.sub(r"<declare-styleable.*?</declare-styleable>", "", text, flags=re.S)
        defined.update(re.findall(r'<attr\s+name="([^"]+)"', outside))
    for v in values:
        text = open(v, encoding="utf-8").read()
        mended = re.sub(r"<declare-styleable.*?</declare-styleable>", lambda s: re.sub(
            r'<attr name="([^":]+)"\s*/>', lambda m: m.group(0) if m.group(1) in defined else "",
            s.group(0)), text, flags=re.S)
        if mended != text:
            with open(v, "w", encoding="utf-8") as f:
                f.write(mended)
with open(stamp, "w") as f:
    f.write(key)

gen = os.path.join(target, "generated-sources", "r")
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
apk = os.path.join(target, "resources.ap_")
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
assets = os.path.join(base, "src", "main", "assets")
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-J", gen, "-M", manifest, "-I", FRAMEWORK, "-F", apk,
       "--extra-packages", ":".join(sorted(set(packages) - {APP_PACKAGE}))]
app_res = os.path.join(base, "src", "main", "res")
for d in [app_res] + res_dirs:
    if os.path.isdir(d):
        cmd += ["-S", d]
if os.path.isdir(assets):
    cmd += ["-A", assets]
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode:
    sys.stderr.write(r.stdout + r.stderr)
    sys.exit(r.returncode)

# android:lStar (API 31) is left out of the styleables; its index readers get the lStar beside it
for java in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
    text = open(java, encoding="utf-8").read()
    mended = re.sub(r"(public static (?:final )?int (\w+)_lStar\s*=\s*(\w+);)",
                    lambda m: m.group(1) + "\n    public static final int " + m.group(2) + "_android_lStar=" + m.group(3) + ";"
                    if m.group(2) + "_android_lStar" not in text else m.group(1), text)
    if mended != text:
        with open(java, "w", encoding="utf-8") as f:
            f.write(mended)

props = os.path.join(classes, "com", "android", "tools")
os.makedirs(props, exist_ok=True)
with open(os.path.join(props, "test_config.properties"), "w") as f:
    f.write(f"android_merged_manifest={manifest}\nandroid_resource_apk={apk}\n"
            f"android_merged_assets={assets}\nandroid_custom_package={APP_PACKAGE}\n")

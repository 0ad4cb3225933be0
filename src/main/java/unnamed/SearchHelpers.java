/*
 * Groups unrelated static helpers in one abstract class that also declares cancel and createLoader
 * for subclasses. The helpers fall into several groups: service-config parsing, Android text and
 * view compatibility that branches on Build.VERSION.SDK_INT, finding a system emoji font provider,
 * rotating rectangles, bounds checks, scheduler creation, reporting undeliverable errors and
 * reflective static calls. The config helpers fit together as a chain. parseLoadBalancingConfigs
 * returns raw single-key maps, parseLoadBalancingConfigList turns those maps into PolicyConfig
 * entries, and chooseServiceConfigProvider picks the first entry whose policy the registry knows.
 * The static helpers keep no state, and the only shared fields are three AttributeKey constants.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.InputType;
import android.text.Layout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.ActionMode;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.provider.FontRequest;
import androidx.core.text.PrecomputedTextCompat;
import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import java.lang.reflect.InvocationTargetException;
import android.icu.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class SearchHelpers {

    /**
     * Transport attribute keys for the remote address, the local address and the SSL session, each
     * built once from a fixed name.
     */
    public static final AttributeKey REMOTE_ADDR =
            new AttributeKey("io.grpc.Grpc.TRANSPORT_ATTR_REMOTE_ADDR");
    public static final AttributeKey LOCAL_ADDR =
            new AttributeKey("io.grpc.Grpc.TRANSPORT_ATTR_LOCAL_ADDR");
    public static final AttributeKey SSL_SESSION =
            new AttributeKey("io.grpc.Grpc.TRANSPORT_ATTR_SSL_SESSION");

    /**
     * Calls the callable once and returns its Scheduler. A failed null check is thrown inside the
     * try, so it goes through toRuntimeException along with any checked or unchecked Throwable
     * from call().
     */
    public static Scheduler createScheduler(Callable<Scheduler> callable) {
        try {
            Scheduler result = callable.call();
            NullChecks.requireNonNull(result, "Scheduler Callable result can't be null");
            return result;
        } catch (Throwable e) {
            throw ErrorAccumulator.toRuntimeException(e);
        }
    }

    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        // OR-ing offset and byteCount is negative when either one is, because the sign bit
        // survives. Writing size - offset < byteCount instead of offset + byteCount > size avoids
        // long overflow. Example: size 10, offset 4 and byteCount 7 gives 6 < 7, so it throws.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size
                    + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    /**
     * Returns a config for the first system-app content provider that answers the LOAD_EMOJI_FONT
     * intent. Returns null if no provider qualifies or its package can't be found.
     */
    @Nullable
    public static FontRequestEmojiCompatConfig defaultEmojiConfig(@NonNull Context context) {
        // On API 28 and later the P-specific helper reads the signing signatures; older releases
        // use the base helper.
        final DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper helper = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? new DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28() : new DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper();

        final PackageManager packageManager = context.getPackageManager();
        Preconditions2.checkNotNull(packageManager,
                "Package manager required to locate emoji font provider");

        final Intent fontProviderIntent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        // Get components that can perform the above Intent.
        final List<ResolveInfo> resolveInfos = packageManager.queryIntentContentProviders(
                fontProviderIntent, 0);

        // Only a provider that belongs to a system app is accepted.
        ProviderInfo providerInfo = null;
        for (ResolveInfo resolveInfo : resolveInfos) {
            final ProviderInfo info = resolveInfo.providerInfo;
            if (info == null) {
                continue;
            }
            if (info.applicationInfo == null) {
                continue;
            }
            // FLAG_SYSTEM is the lowest bit, value 1, so the masked flags equal 1 only for system
            // apps.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
                continue;
            }
            // get the first one we see as the provider that supports emoji font loading
            providerInfo = info;
            break;
        }

        FontRequest request = null;
        if (providerInfo != null) {
            try {
                final String providerAuthority = providerInfo.authority;
                final String providerPackage = providerInfo.packageName;
                final Signature[] signatures = helper.getSigningSignatures(
                        packageManager, providerPackage);
                // All of the provider's signatures form one set of byte arrays. FontRequest takes
                // a list of such sets, so the set is wrapped in a singleton list below.
                final ArrayList<byte[]> entry = new ArrayList<>();
                for (int i = 0, length = signatures.length; i < length; i++) {
                    entry.add(signatures[i].toByteArray());
                }
                final List<List<byte[]>> signaturesList = Collections.singletonList(entry);

                request = new FontRequest(providerAuthority, providerPackage,
                        "emojicompat-emoji-font", signaturesList);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package is logged and leaves request null, so the method returns null.
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
            }
        }
        return (request != null) ? new FontRequestEmojiCompatConfig(context, request) :
                null;
    }

    /**
     * True for the same reference, including two nulls, or when a is non-null and equals b. A null
     * a with a non-null b gives false without calling equals.
     */
    public static boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Writes into output the axis-aligned box around the four corners of input, each rotated by
     * theta degrees around (cX, cY).
     */
    public static final void rotateRect(Rect input, int cX, int cY, float theta, @Nullable Rect output) {
        if (output == null) {
            output = new Rect();
        }
        // Degrees become radians through pi/180. Each corner is shifted so the centre is the
        // origin, rotated with the 2D rotation matrix, then shifted back.
        final double rads = theta * 0.017453292519943295;
        final double cosRot = Math.cos(rads);
        final double sinRot = Math.sin(rads);
        final double ltX = input.left - cX;
        final double ltY = input.top - cY;
        // Corners of output rect.
        final double ltRotx = cX + ltX * cosRot - ltY * sinRot;
        final double ltRoty = cY + ltX * sinRot + ltY * cosRot;
        final double rtX = input.right - cX;
        final double rtY = input.top - cY;
        final double rtRotx = cX + rtX * cosRot - rtY * sinRot;
        final double rtRoty = cY + rtX * sinRot + rtY * cosRot;
        final double lbX = input.left - cX;
        final double lbY = input.bottom - cY;
        final double lbRotx = cX + lbX * cosRot - lbY * sinRot;
        final double lbRoty = cY + lbX * sinRot + lbY * cosRot;
        final double rbX = input.right - cX;
        final double rbY = input.bottom - cY;
        final double rbRotx = cX + rbX * cosRot - rbY * sinRot;
        final double rbRoty = cY + rbX * sinRot + rbY * cosRot;
        // Flooring the minimum and ceiling the maximum makes the box cover fractional corners.
        // Example: (0,0,2,2) turned 45 degrees about (0,0) spans x from -1.41 to 1.41 and y from 0
        // to 2.83. That gives -2, 0, 2 and 3 before conversion by toIntValue.
        output.left = ServiceConfigUtil.toIntValue(Math.floor(Math.min(rtRotx, Math.min(ltRotx,
                Math.min(rbRotx, lbRotx)))));
        output.top = ServiceConfigUtil.toIntValue(Math.floor(Math.min(rtRoty, Math.min(ltRoty,
                Math.min(rbRoty, lbRoty)))));
        output.right = ServiceConfigUtil.toIntValue(Math.ceil(Math.max(rtRotx, Math.max(ltRotx,
                Math.max(rbRotx, lbRotx)))));
        output.bottom = ServiceConfigUtil.toIntValue(Math.ceil(Math.max(rtRoty, Math.max(ltRoty,
                Math.max(rbRoty, lbRoty)))));
    }

    /**
     * Returns null when getList gives null for the key. Otherwise returns an unmodifiable EnumSet
     * in which duplicates collapse, and a single bad entry throws, so no partial set is returned.
     */
    public static Set<StatusCode> parseStatusCodes(String key, Map<String, ?> serviceConfig) {
        List<?> statuses = ServiceConfigUtil.getList(key, serviceConfig);
        if (statuses == null) {
            return null;
        }

        EnumSet<StatusCode> codes = EnumSet.noneOf(StatusCode.class);
        for (Object status : statuses) {
            codes.add(parseStatusCode(status));
        }
        return Collections.unmodifiableSet(codes);
    }

    /**
     * Accepts a Double or a String. Any other type ends at the throw below with error code 13.
     */
    private static StatusCode parseStatusCode(Object status) {
        if (status instanceof Double) {
            Double statusDouble = (Double) status;
            // Comparing the int with the Double unboxes the Double, so 3.0 passes and 3.5 fails.
            ReactiveErrors.checkArgument(status, "Status code %s is not integral",
                    statusDouble.intValue() == statusDouble);
            StatusCode code = PendingTask.fromValue(statusDouble.intValue()).code;
            // This rejects numbers for which the code from fromValue carries a different value
            // than the one given.
            ReactiveErrors.checkArgument(status, "Status code %s is not valid",
                    code.value == statusDouble.intValue());
            return code;
        } else if (status instanceof String) {
            try {
                // The string must match an enum constant name exactly; valueOf's
                // IllegalArgumentException becomes a ResultWrapper.
                return StatusCode.valueOf((String) status);
            } catch (IllegalArgumentException iae) {
                throw new ResultWrapper(13, "Status code " + status + " is not valid", iae);
            }
        }

        throw new ResultWrapper("Can not convert status code " + status
                + " to Status.Code, because its type is " + status.getClass(), 13);
    }

    /**
     * Prefers the loadBalancingConfig list. Only when it adds nothing does the method use
     * loadBalancingPolicy, as in this example: loadBalancingPolicy "ROUND_ROBIN" with no list
     * gives [{"round_robin": {}}]. The result is unmodifiable and may be empty.
     */
    public static List<Map<String, ?>> parseLoadBalancingConfigs(Map<String, ?> sc) {
        List<Map<String, ?>> loadBalancingConfigs
                = new ArrayList<Map<String, ?>>();
        if (sc.containsKey("loadBalancingConfig")) {
            List lbConfigs =
                    ServiceConfigUtil.getList("loadBalancingConfig", sc);
            if (lbConfigs != null) {
                ServiceConfigUtil.validateServiceConfig(lbConfigs);
            }
            loadBalancingConfigs.addAll(lbConfigs);
        }
        // An empty loadBalancingConfig list also reaches the fallback, not only a missing key.
        if (loadBalancingConfigs.isEmpty()) {
            String lbPolicyName = ServiceConfigUtil.getString("loadBalancingPolicy", sc);
            // Fall back to the loadBalancingPolicy field, wrapped in a single-entry map.
            if (lbPolicyName != null) {
                loadBalancingConfigs.add(
                        Collections.singletonMap(
                                lbPolicyName.toLowerCase(Locale.ROOT),
                                Collections.<String, Object>emptyMap()));
            }
        }
        return Collections.unmodifiableList(loadBalancingConfigs);
    }

    /**
     * On API 28 and later the view's own text metrics params are copied. Earlier releases build
     * the params from a copy of the view's paint, plus a direction, break strategy and hyphenation
     * frequency taken from the helpers below.
     */
    public static PrecomputedTextCompat.Params buildTextMetricsParams(AppCompatTextView editText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return new PrecomputedTextCompat.Params(editText.getTextMetricsParams());
        } else {
            // Copying the TextPaint keeps later changes to the view's paint out of the built
            // params.
            return new PrecomputedTextCompat.Params.Builder(new TextPaint(editText.getPaint()))
                    .setTextDirection(buildTextDirectionHeuristic(editText))
                    .setBreakStrategy(buildBreakStrategy(editText))
                    .setHyphenationFrequency(buildHyphenationFrequency(editText))
                    .build();
        }
    }

    /**
     * Password fields are always LTR. Phone fields on API 28 and later follow the first digit of
     * the text locale. All other fields map the view's text direction setting.
     */
    private static TextDirectionHeuristic buildTextDirectionHeuristic(AppCompatTextView editText) {
        if (editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
            return TextDirectionHeuristics.LTR;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && (editText.getInputType() & InputType.TYPE_MASK_CLASS) ==
                InputType.TYPE_CLASS_PHONE) {
            // For phone numbers, follow the direction of the first digit of the text locale.
            final int firstDigitInCurrentLocale =
                    DecimalFormatSymbols.getInstance(
                                            editText.getTextLocale()).getDigitStrings()[0]
                            .codePointAt(0);
            final byte digitDirection =
                    Character.getDirectionality(firstDigitInCurrentLocale);

            // For example, the ASCII digit 0 has DIRECTIONALITY_EUROPEAN_NUMBER, so locales using
            // it get LTR.
            if (digitDirection == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                    || digitDirection == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                return TextDirectionHeuristics.RTL;
            } else {
                return TextDirectionHeuristics.LTR;
            }
        }
        final boolean defaultIsRtl = editText.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        switch (editText.getTextDirection()) {
            // Values not listed fall through to FIRST_STRONG, which is resolved by the view's
            // layout direction.
            default:
            case View.TEXT_DIRECTION_FIRST_STRONG:
                return defaultIsRtl ? TextDirectionHeuristics.FIRSTSTRONG_RTL
                        : TextDirectionHeuristics.FIRSTSTRONG_LTR;
            case View.TEXT_DIRECTION_FIRST_STRONG_LTR:
                return TextDirectionHeuristics.FIRSTSTRONG_LTR;
            case View.TEXT_DIRECTION_FIRST_STRONG_RTL:
                return TextDirectionHeuristics.FIRSTSTRONG_RTL;
            case View.TEXT_DIRECTION_ANY_RTL:
                return TextDirectionHeuristics.ANYRTL_LTR;
            case View.TEXT_DIRECTION_LTR:
                return TextDirectionHeuristics.LTR;
            case View.TEXT_DIRECTION_RTL:
                return TextDirectionHeuristics.RTL;
            case View.TEXT_DIRECTION_LOCALE:
                return TextDirectionHeuristics.LOCALE;
        }
    }

    private static int buildBreakStrategy(AppCompatTextView editText) {
        // getBreakStrategy exists only from API 23, so older releases use the simple strategy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return editText.getBreakStrategy();
        } else {
            return Layout.BREAK_STRATEGY_SIMPLE;
        }
    }

    private static int buildHyphenationFrequency(AppCompatTextView editText) {
        // getHyphenationFrequency exists only from API 23, so older releases get no hyphenation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return editText.getHyphenationFrequency();
        } else {
            return Layout.HYPHENATION_FREQUENCY_NONE;
        }
    }

    /**
     * A null error becomes a NullPointerException, and the listed types pass as they are. Anything
     * else is wrapped in UndeliverableException with the original error as its cause.
     */
    public static void reportUndeliverableError(Throwable error) {
        if (error == null) {
            error = new NullPointerException("onError called with null. Null values are generally"
                    + " not allowed in 2.x operators and sources.");
        } else {
            if (!(error instanceof ControlledException || error instanceof ValidationException ||
                    error instanceof IllegalStateException || error instanceof NullPointerException
                    || error instanceof IllegalArgumentException
                    || error instanceof CompositeException)) {
                error = new UndeliverableException("The exception could not be delivered to the"
                        + " consumer because it has already canceled/disposed the flow or the"
                        + " exception has nowhere to go to begin with. Further reading: https"
                        + "://github.com/ReactiveX/RxJava/wiki/What's-different-in"
                        + "-2.0#error-handling"
                        + " | "
                        + error, error);
            }
        }

        // The error is printed first, then passed straight to the current thread's
        // uncaught-exception handler. That handler is the thread's own or its group's.
        error.printStackTrace();

        Thread currentThread = Thread.currentThread();
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, error);
    }

    /**
     * Walks the choices in order and uses the first one whose policy the registry has; names
     * skipped before it are logged at FINEST. Example: choices [a, b, c] with only b registered
     * logs [a] and returns b's plan. With none registered it returns UNKNOWN naming [a, b, c].
     */
    public static PolicyResult chooseServiceConfigProvider(
            List<PolicyConfig> choices, PolicyRegistry registry) {
        List<String> unavailables = new ArrayList<String>();
        for (PolicyConfig choice : choices) {
            String policyName = choice.policyName;
            Policy policy = registry.getPolicy(policyName);
            if (policy == null) {
                unavailables.add(policyName);
                continue;
            }
            if (!unavailables.isEmpty()) {
                Logger.getLogger(SearchHelpers.class.getName()).log(
                        Level.FINEST, "{0} specified by Service Config are not available", unavailables);
            }
            PolicyResult result = policy.createPlan(choice.rawConfigValue);
            // A plan error from the first available policy is returned at once, so later choices
            // are never tried.
            if (result.error != null) {
                return result;
            }
            // A successful plan is paired with the policy that made it.
            ProviderConfigKey config = new ProviderConfigKey(policy, result.config);
            return new PolicyResult(config);
        }
        // Empty choices also reach here, giving "None of []".
        PendingTask error = PendingTask.UNKNOWN.withDescription(
                "None of " + unavailables + " specified by Service Config are available.");
        return new PolicyResult(error);
    }

    public static void setFirstBaselineToTopHeight(
            @NonNull TextView textView, @Px @IntRange(from = 0) int firstBaselineToTopHeight) {
        // A negative height is rejected by checkNonNegative before any branch.
        Preconditions2.checkNonNegative(firstBaselineToTopHeight);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            textView.setFirstBaselineToTopHeight(firstBaselineToTopHeight);
        } else {
            final Paint.FontMetricsInt fontMetrics = textView.getPaint().getFontMetricsInt();
            // fontMetrics.top and ascent are negative. Adding them to the request therefore
            // subtracts the font's extent above the baseline, and includeFontPadding selects the
            // taller top value.
            final int paddingTop = textView.getIncludeFontPadding() ? fontMetrics.top :
                    fontMetrics.ascent;
            // Example: ascent -20, no font padding and a request of 30 gives a top padding of 10.
            // A request of 20 or less would need zero or negative padding, so the padding is left
            // as it is.
            if (firstBaselineToTopHeight > Math.abs(paddingTop)) {
                textView.setPadding(textView.getPaddingLeft(),
                        firstBaselineToTopHeight + paddingTop,
                        textView.getPaddingRight(),
                        textView.getPaddingBottom());
            }
        }
    }

    /**
     * Unlike the top variant this has no API branch. bottom and descent are positive, so the new
     * bottom padding is the request minus the font's extent below the baseline.
     */
    public static void setLastBaselineToBottomHeight(
            @NonNull TextView textView, @Px @IntRange(from = 0) int lastBaselineToBottomHeight) {
        Preconditions2.checkNonNegative(lastBaselineToBottomHeight);

        final Paint.FontMetricsInt fontMetrics = textView.getPaint().getFontMetricsInt();
        final int paddingBottom = textView.getIncludeFontPadding() ? fontMetrics.bottom :
                fontMetrics.descent;
        // Example: descent 6 and a request of 16 gives a bottom padding of 10. A request of 6 or
        // less leaves the padding unchanged.
        if (lastBaselineToBottomHeight > Math.abs(paddingBottom)) {
            textView.setPadding(textView.getPaddingLeft(),
                    textView.getPaddingTop(),
                    textView.getPaddingRight(),
                    lastBaselineToBottomHeight - paddingBottom);
        }
    }

    public static void setLineHeightCompat(@NonNull TextView textView,
                                           @Px @IntRange(from = 0) int lineHeight) {
        Preconditions2.checkNonNegative(lineHeight);
        // getFontMetricsInt(null) returns the font's recommended line spacing in pixels.
        final int currentLineHeight = textView.getPaint().getFontMetricsInt(null);

        if (lineHeight != currentLineHeight) {
            // The difference is added as extra line spacing to reach the requested height.
            int lineSpacingAdd = lineHeight - currentLineHeight;
            textView.setLineSpacing(lineSpacingAdd, 1.0f);
        }
    }

    public static void setTextAppearanceCompat(TextView editText, int textAppearanceId) {
        // The int-only setTextAppearance exists from API 23; older releases need the Context
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            editText.setTextAppearance(textAppearanceId);
        } else {
            editText.setTextAppearance(editText.getContext(), textAppearanceId);
        }
    }

    /**
     * Casts _self to Request2 and creates the request with errorSink1 first and errorSink second.
     * The result is turned into a future, and UnitValue.VALUE is attached through addCallback.
     */
    public static void subscribeConsumer(Continuation2 _self, ErrorSink errorSink, ErrorSink errorSink1) {
        try {
            ServiceConfigUtil.addCallback(ReactiveErrors.toFuture(((Request2) _self).create(errorSink1, errorSink)), UnitValue.VALUE);
        } catch (Throwable _ex) {
            // Any throwable is first reported to errorSink1 wrapped in an ErrorWrapper, then
            // rethrown to the caller.
            errorSink1.resumeWith(new ErrorWrapper(_ex));
            throw _ex;
        }
    }

    /**
     * Undoes wrapActionModeCallback. On API 26 and later a WrappedActionModeCallback yields its
     * inner callback, and anything else is returned unchanged.
     */
    public static ActionMode.Callback unwrapActionModeCallback(@Nullable ActionMode.Callback callback) {
        if (Build.VERSION.SDK_INT >= 26
                && callback instanceof WrappedActionModeCallback) {
            return ((WrappedActionModeCallback) callback).wrappedCallback;
        }
        return callback;
    }

    /**
     * Subclasses supply cancellation and loader creation; none of the static helpers here call
     * these.
     */
    public abstract void cancel();

    public abstract Loader createLoader(ProviderInput providerinput);

    /**
     * Each raw map must hold exactly one key, the policy name, whose value becomes the raw config.
     * Example: [{"pick_first": {}}] gives one PolicyConfig named pick_first. A null list returns
     * null, and the result is unmodifiable.
     */
    public static List<PolicyConfig> parseLoadBalancingConfigList(List<Map<String, ?>> rawLbConfigs) {
        if (rawLbConfigs == null) {
            return null;
        }
        List<PolicyConfig> parsed = new ArrayList<PolicyConfig>();
        for (Map<String, ?> rawLbConfig : rawLbConfigs) {
            // An empty map or a map with several keys fails the whole list.
            if (rawLbConfig.size() != 1) {
                throw new RuntimeException("There are " + rawLbConfig.size()
                        + " fields in a LoadBalancingConfig object. Exactly one is expected."
                        + " Config=" + rawLbConfig);
            }
            // With exactly one entry, the first key is the only key.
            String policyName = rawLbConfig.entrySet().iterator().next().getKey();
            parsed.add(new PolicyConfig(
                    policyName, ServiceConfigUtil.getObject(policyName, rawLbConfig)));
        }
        return Collections.unmodifiableList(parsed);
    }

    public static ActionMode.Callback wrapActionModeCallback(
            @Nullable ActionMode.Callback callback,
            @NonNull TextView textView) {
        // Only API 26 and 27 get the wrapper.
        if (Build.VERSION.SDK_INT < 26
                || Build.VERSION.SDK_INT > 27
                || callback == null
                || callback instanceof WrappedActionModeCallback) {
            // A null or already wrapped callback is returned as it is, so wrapping twice never
            // nests.
            return callback;
        } else {
            return new WrappedActionModeCallback(callback, textView);
        }
    }

    /**
     * Each MultiHolder carries a parameter type in first, which must be a Class, and an argument
     * in second. The method is found among targetClass's own declared methods, not inherited ones,
     * by those types. It is invoked with a null receiver, so it must be static.
     */
    public static Object invokeStaticMethod(Class<?> targetClass, String methodName, MultiHolder... args)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?>[] params = new Class<?>[args.length];
        Object[] paramArgs = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            params[i] = (Class<?>) args[i].first;
            paramArgs[i] = args[i].second;
        }
        return targetClass.getDeclaredMethod(methodName, params).invoke(null, paramArgs);
    }
}

/*
 * Shows one widget button as an image view inside a fragment and, on a tap, runs the action chosen
 * by the widget element's type string: opening settings, an applications menu, a voice assistant
 * or a volume window, or toggling the host's drawer. onAttach stores the host activity. onCreate
 * reads the module id and an optional animation name from the arguments and builds that animation
 * from the theme's XML. onCreateView inflates and anchors the view, and onClick looks the element
 * up again before it acts. The animation field links onCreate to onClick: when it is null the
 * action runs at once, otherwise the animation plays first and the action is handed off.
 */
package unnamed;

import androidx.core.view.GravityCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.Window_volume_control;
import com.talvotro.motorcar.applications_menu;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settings.Setting_Activity;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ModuleFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Both activity and mainActivity are assigned in onAttach, and only when the host is a
     * Speed_Activity; otherwise they stay null, yet onCreate, onCreateView and onClick dereference
     * them.
     */
    public Speed_Activity activity;
    public Speed_Activity mainActivity;
    /**
     * Zero means no registered module; the element then comes from the arguments' parcelable, or
     * is a fresh WidgetElement when there are no arguments.
     */
    public int moduleId;
    /**
     * Built once in onCreate. It stays null when no name was given or the resource could not be
     * found or parsed, and onClick then performs each action directly.
     */
    public Animation animation;
    /**
     * Replaced by the inflated layout in onCreateView when an element is found; onClick plays the
     * animation on it.
     */
    public AppCompatImageView widgetView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if(context instanceof Speed_Activity){
            activity = (Speed_Activity) context;
        }

        // activity and mainActivity receive the same reference. Any other kind of host context
        // goes to ErrorReporter3.report.
        if (context instanceof Speed_Activity) {
            mainActivity = (Speed_Activity) context;
        } else {
            ErrorReporter3.report(context.toString()
                    + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        // Only the inherited called flag is set here, and the same holds for the lifecycle
        // overrides from onStart through onLowMemory below.
        called = true;
    }

    @Override
    public void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);

        Bundle args = this.arguments;

        if (args != null) {
            moduleId = args.getInt("id");

            // A null default means no animation, so onClick goes straight to the action.
            String animationName = args.getString("Animation", null);
            if (animationName != null) {
                @SuppressLint("DiscouragedApi")
                int anim = mainActivity.getThemeResources().getIdentifier(animationName, "anim", MyMethods.appPackage);
                XmlResourceParser parser;
                try {
                    parser = mainActivity.getThemeResources().getAnimation(anim);
                    // Xml.asAttributeSet wraps this same parser, so the attribute set always
                    // reflects whichever tag the parser sits on; that lets one attrs object serve
                    // every nested tag during the recursive walk.
                    animation = createAnimationFromXml(activity, parser, null, Xml.asAttributeSet(parser));
                } catch (XmlPullParserException | IOException | Resources.NotFoundException ignore) {
                }
            }
        }
    }

    /**
     * Turns an animation XML tree into Animation objects. The depth at entry marks where to stop:
     * the loop runs until the END_TAG that closes the level it started in, or the end of the
     * document. Returns the last animation built at this level, or null. Example: for a set
     * holding alpha and scale, the top call meets set, builds an AnimationSet and recurses; the
     * nested call adds an AlphaAnimation and a ScaleAnimation to it and stops at the set's closing
     * tag; the top call then returns the set.
     */
    public static Animation createAnimationFromXml(Context c, XmlPullParser parser, AnimationSet parent, AttributeSet attrs) throws IOException, XmlPullParserException {
        Animation anim = null;

        int type;
        int depth = parser.getDepth();

        while (((type=parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {

            // Text, comments and children's end tags are skipped; only start tags produce
            // animations.
            if (type != XmlPullParser.START_TAG) {
                continue;
            }

            String  name = parser.getName();

            switch (name) {
                case "set":
                    anim = new AnimationSet(c, attrs);
                    // The recursive call consumes every child tag up to the set's closing tag and
                    // adds each one to this set, so its return value is not needed.
                    createAnimationFromXml(c, parser, (AnimationSet)anim, attrs);
                    break;
                case "alpha":
                    anim = new AlphaAnimation(c, attrs);
                    break;
                case "scale":
                    anim = new ScaleAnimation(c, attrs);
                    break;
                case "rotate":
                    anim = new RotateAnimation(c, attrs);
                    break;
                case "translate":
                    anim = new TranslateAnimation(c, attrs);
                    break;
                // An unknown tag ends this level at once with null, discarding anything built so
                // far at this level.
                default:
                    ErrorReporter3.report("Unknown animation name: " + parser.getName());
                    return null;
            }

            // During a recursive call for a set, each child is attached as soon as it is built, in
            // document order.
            if (parent != null) {
                parent.addAnimation(anim);
            }
        }

        return anim;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Placeholder that is returned unchanged when no element can be resolved.
        widgetView = new AppCompatImageView(activity, null);

        WidgetElement element = null;

        // A registered module id wins, otherwise the arguments' parcelable is used, otherwise an
        // empty WidgetElement; onClick repeats this lookup.
        if (moduleId != 0) {
            element = Speed_Activity.getModuleElement(moduleId);
        } else {
            Bundle args = this.arguments;
            if (args != null) {
                element = args.getParcelable("SaveLoadModuleElement");
            } else{
                element = new WidgetElement();
            }
        }

        if (element != null) {
            @SuppressLint("DiscouragedApi")
            int id = (element.layoutName != null)?
                    (mainActivity.getThemeResources().getIdentifier(element.layoutName, "layout", MyMethods.appPackage)):
                    (mainActivity.getThemeResources().getIdentifier(MyMethods.themeName+element.type+"0", "layout", MyMethods.appPackage));

            if (id != 0) {
                // The root of every inflated layout must be an AppCompatImageView, or this cast
                // throws ClassCastException.
                widgetView = (AppCompatImageView) mainActivity.getThemeInflater().inflate(id, container, false);
            }
            else {
                // Built-in layouts used when the theme has no match; any type other than o_menu
                // and o_app, including vol and slide, gets the mic layout.
                if (element.type.equals("o_menu")) {
                    widgetView = (AppCompatImageView) inflater.inflate(R.layout.theme1o_menu0, container, false);
                } else if (element.type.equals("o_app")) {
                    widgetView = (AppCompatImageView) inflater.inflate(R.layout.theme1o_app0, container, false);
                } else {
                    widgetView = (AppCompatImageView) inflater.inflate(R.layout.theme1o_mic0, container, false);
                }
            }

            widgetView.setTag(R.id.WIDGET_ID, element.id);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)widgetView.getLayoutParams();
            // Inflating with a null container yields a view without layout params, so a fresh set
            // is created.
            if (params == null) {
                params =  new ConstraintLayout.LayoutParams(0, 0);
            }

            // In a ConstraintLayout a size of 0 means match constraints, so the view is sized
            // entirely by the four anchors set below.
            params.width = 0;
            params.height = 0;

            // A preview container pins the widget to its fixed preview guides and ignores the
            // element's own anchors.
            if (container instanceof preview_layout) {
                params.leftToLeft = R.id.preview_left;
                params.topToTop = R.id.preview_top;
                params.rightToRight = R.id.preview_right;
                params.bottomToBottom = R.id.preview_bottom;
            } else if (container instanceof ConstrainedLayout) {
                params.leftToLeft = element.leftId;
                params.topToTop = element.topId;
                params.rightToRight = element.rightId;
                params.bottomToBottom = element.bottomId;
            } else {
                final boolean HOV = Speed_Activity.isResumed;
                // Outside the two known container kinds the view gets a freshly generated id,
                // which is also written back into element.viewId.
                widgetView.setId(element.viewId = View.generateViewId());

                params.leftToLeft = element.leftId;
                params.topToTop = element.topId;
                params.rightToRight = element.rightId;
                params.bottomToBottom = element.bottomId;
            }

            widgetView.setLayoutParams(params);
            widgetView.setFocusable(true);

            // The state list holds only a focused entry, so the joystick colour shows while the
            // view has focus and nothing shows otherwise; setFocusable above lets key navigation
            // give it focus.
            ColorDrawable cd_focus = new ColorDrawable(ColorResolver.getColor(activity, R.color.joystick_color));
            StateListDrawable sd = new StateListDrawable();
            sd.addState(new int[] {android.R.attr.state_focused}, cd_focus);
            widgetView.setBackground(sd);

            widgetView.setOnClickListener(this);
        }

        return widgetView;
    }

    @Override
    public void onStart() {
        called = true;
    }

    @Override
    public void onResume() {
        called = true;
    }

    @Override
    public void onPause() {
        called = true;
    }

    @Override
    public void onStop() {
        called = true;
    }

    @Override
    public void onDestroy() {
        called = true;
    }

    @Override
    public void onLowMemory() {
        called = true;
    }

    public void onCleanup() {
    }

    /**
     * Which assistant starts depends on the int under sp_assistant in widget_pref, default 1.
     * Values 0, 1 and 2 each have a branch, and any other value starts nothing.
     */
    public void launchVoiceAssistant() {
        int mic = activity.getSharedPreferences("widget_pref", 0).getInt("sp_assistant", 1);

        Intent mic_intent;
        // Mode 0 checks two packages for a launch intent. When the first is present, its
        // recognition service is started through an explicit component; when only the second is
        // present, a generic ACTION_VOICE_ASSIST activity starts; with neither, a Toast with the
        // mic string appears.
        if(mic == 0) {
            try {
                mic_intent = activity.getPackageManager().getLaunchIntentForPackage("com.dusiassistant");
            } catch (Exception ignore) {
                mic_intent = null;
            }

            Intent mic_intent2;
            try {
                mic_intent2 = activity.getPackageManager().getLaunchIntentForPackage("com.google.android.googlequicksearchbox");
            } catch (Exception ignore) {
                mic_intent2 = null;
            }

            if (mic_intent != null) {
                Intent intent = new Intent().setAction("com.dusiassistant.action.START_RECOGNITION").setComponent(
                        new ComponentName("com.dusiassistant", "com.dusiassistant.DusiaService"));
                activity.startService(intent);
            } else if (mic_intent2 != null) {
                Intent intent = new Intent(Intent.ACTION_VOICE_ASSIST);
                startActivity(intent);
            } else {
                Toast.makeText(getContext(), getString(R.string.mic), Toast.LENGTH_LONG).show();
            }
        }

        // Mode 1 fires the platform voice command action; when no activity handles it,
        // startActivity throws ActivityNotFoundException, which is caught to show the Toast.
        if(mic == 1) {
            try {
                Intent intent = new Intent("android.intent.action.VOICE_COMMAND");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getContext(), getString(R.string.mic), Toast.LENGTH_LONG).show();
            }
        }

        // Mode 2 reuses a third package's launch intent with its action switched to ACTION_ASSIST;
        // when that package is absent the intent is null and nothing starts, since the Toast
        // appears only if starting throws.
        if(mic == 2) {
            try {
                mic_intent = activity.getPackageManager().getLaunchIntentForPackage("ru.yandex.searchplugin");
                if (mic_intent != null) {
                    mic_intent.setAction(Intent.ACTION_ASSIST);
                    activity.startActivity(mic_intent);
                }
            } catch (Exception e) {
                Toast.makeText(getContext(), "Yandex Alice is not installed", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while MyMethods.isActive is true.
        if (!MyMethods.isActive) {
            WidgetElement element = null;
            if (moduleId != 0) {
                element = Speed_Activity.getModuleElement(moduleId);
            } else {
                Bundle args = this.arguments;
                if (args != null) {
                    element = args.getParcelable("SaveLoadModuleElement");
                } else{
                    element = new WidgetElement();
                }
            }

            Intent  intent;
            // Each case either plays the animation and hands the action to a listener or runnable,
            // or, with no animation, runs the action directly. The listener's code differs per
            // type: 0 for o_menu, 1 for o_mic, 2 for slide, 3 for vol. A type that matches no case
            // does nothing.
            switch (element.type) {
                case "o_menu":
                    if (animation != null) {
                        animation.setAnimationListener(new AnimationEndHandler(this, 0));
                        widgetView.startAnimation(animation);
                    } else {
                        intent = new Intent(activity, Setting_Activity.class);
                        startActivity(intent);
                        // Custom enter and exit transitions replace the default activity
                        // animation.
                        activity.overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
                    }
                    break;

                case "o_app":
                    if (animation != null) {
                        widgetView.startAnimation(animation);
                        // Unlike the other cases, no animation listener is set; the follow-up is a
                        // DispatchRunnable3 with code 29, posted 200 ms later on the current
                        // thread's looper.
                        new Handler().postDelayed(new DispatchRunnable3(29, this), 200);
                    } else {
                        intent = new Intent(activity, applications_menu.class);
                        intent.putExtra("add_menu", 1);
                        startActivity(intent);
                    }
                    break;

                case "o_mic":
                    if (animation != null) {
                        animation.setAnimationListener(new AnimationEndHandler(this, 1));
                        widgetView.startAnimation(animation);
                    } else {
                        launchVoiceAssistant();
                    }
                    break;

                case "vol":
                    if (animation != null) {
                        animation.setAnimationListener(new AnimationEndHandler(this, 3));
                        widgetView.startAnimation(animation);
                    } else {
                        intent = new Intent(activity, Window_volume_control.class);
                        startActivity(intent);
                    }
                    break;

                case "slide":
                    if (animation != null) {
                        animation.setAnimationListener(new AnimationEndHandler(this, 2));
                        widgetView.startAnimation(animation);
                    } else {
                        // Toggles the host's drawer at the start edge, closing it when open and
                        // opening it otherwise.
                        if (mainActivity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                            mainActivity.drawerLayout.closeDrawer(GravityCompat.START);
                        } else {
                            mainActivity.drawerLayout.openDrawer(GravityCompat.START);
                        }
                    }
                    break;
            }
        }
    }
}

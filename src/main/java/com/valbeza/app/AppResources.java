package com.valbeza.app;

/**
 * The app's resources under the names that the chart view, the navigator and the toasts use;
 * each name resolves to R's value.
 */
public final class AppResources {

    public static final class AnimRes {
        public static final int slide_in_right = R.anim.slide_in_right;
        public static final int slide_in_from_left = R.anim.slide_in_from_left;
    }

    public static final class LayoutRes {
        public static final int app_msg2 = R.layout.app_msg2;
    }

    public static final class layout {
        public static final int astro_layout = R.layout.astro_layout;
    }

    public static final class id {
        public static final int iv_astro = R.id.iv_astro;
    }

    public static final class color {
        public static final int load_default = R.color.load_default;
    }

    public static final class dimen {
        public static final int x628 = R.dimen.x628;
    }

    public static final class drawable {
        public static final int unload = R.drawable.unload;
    }
}

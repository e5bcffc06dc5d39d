// Stand-in for GalleryFinal's CoreConfig: the global picker setup. Asking the platform needs only the context; the
// loader, theme, function config, scroll listener, debug and animation options shape GalleryFinal's own screens,
// which are not rebuilt, so they are accepted and not kept.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {
    private final Context context;

    private CoreConfig(Context context) {
        this.context = context;
    }

    /**
     * GalleryFinal's CoreConfig also hands back its image loader, theme and function config; this
     * stub keeps none of them, so the context is its only getter.
     */
    public Context getContext() {
        return context;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            return this;
        }

        public Builder setPauseOnScrollListener(PauseOnScrollListener pauseOnScrollListener) {
            return this;
        }

        public Builder setNoAnimcation(boolean noAnimcation) {
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(context);
        }
    }
}

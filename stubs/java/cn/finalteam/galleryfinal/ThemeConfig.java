// Stand-in for GalleryFinal's ThemeConfig: the platform's gallery and camera bring their own look, so only the default exists.
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    public static final ThemeConfig DEFAULT = new ThemeConfig();
}

/*
 * Classifies an image url by its scheme prefix, and converts between bare paths and prefixed urls.
 * fromUrl picks the source; wrap and crop add or strip that source's prefix, so crop(wrap(p))
 * gives back p.
 */
package com.meltavex.photo.android.img.recycling;

/**
 * Where an image url points, by its scheme. wrap adds the scheme to a plain path, a resource id or
 * an asset name.
 */
public enum ImageSource {
    HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"), UNKNOWN("");

    private final String scheme;
    private final String prefix;

    ImageSource(String scheme) {
        this.scheme = scheme;
        this.prefix = scheme + "://";
    }

    public static ImageSource fromUrl(String url) {
        if (url != null) {
            for (ImageSource source : values()) {
                if (source != UNKNOWN && url.toLowerCase().startsWith(source.prefix)) {
                    return source;
                }
            }
        }
        return UNKNOWN;
    }

    public String wrap(String path) {
        return prefix + path;
    }

    /** The url without its scheme: a file path, resource id or asset name. */
    public String crop(String url) {
        return url.substring(prefix.length());
    }

    public String getScheme() {
        return scheme;
    }
}

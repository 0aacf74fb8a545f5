// Stands in for the React Native fork's source of an image's fallback link; nothing here calls it.
package com.facebook.react.views.image;

public interface ImageFallbackLinkRetriever {
}

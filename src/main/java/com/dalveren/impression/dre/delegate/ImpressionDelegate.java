package com.dalveren.impression.dre.delegate;

/**
 * A virtual view that takes part in impressions on behalf of the Android view that draws it.
 */
public interface ImpressionDelegate extends IImpressionView {
}

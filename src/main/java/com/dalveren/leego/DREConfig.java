/*
 * Holds the host-supplied adapters and providers that configure a DRE namespace, built through the
 * nested Builder, which copies its fields into a new config. Several getters fill an unset slot on
 * first call with a default implementation and keep it, so later calls return the same object; the
 * others return null when nothing was given. The exception callback of a non-default namespace
 * falls back to the one registered under the default namespace. The storage adapter is bound to
 * this config's namespace each time it is read.
 */
package com.dalveren.leego;

import androidx.annotation.Nullable;

import com.dalveren.leego.adapter.IDREFeatureToggleAdapter;
import com.dalveren.leego.adapter.aot.IAotProvider;
import com.dalveren.leego.adapter.enginepool.IEnginePoolCallback;
import com.dalveren.leego.adapter.festivalskin.IFestivalSkinProvider;
import com.dalveren.leego.adapter.hermes.IHermesAdapter;
import com.dalveren.leego.adapter.http.IHttpAdapter;
import com.dalveren.leego.adapter.http.impl.DefaultHttpAdapter;
import com.dalveren.leego.adapter.i18n.I18nProvider;
import com.dalveren.leego.adapter.imageloader.IImageLoaderAdapter;
import com.dalveren.leego.adapter.font.IFontProvider;
import com.dalveren.leego.adapter.imageloader.impl.DefaultImageLoaderAdapter;
import com.dalveren.leego.adapter.impression.DREImpressionEventReportListener;
import com.dalveren.leego.adapter.packagermanager.IDREAssetDataProvider;
import com.dalveren.leego.adapter.packagermanager.IDREAssetDownloader;
import com.dalveren.leego.adapter.packagermanager.IItemCardAssetParser;
import com.dalveren.leego.adapter.packagermanager.impl.DefaultAssetDownloader;
import com.dalveren.leego.adapter.packagermanager.impl.DefaultDREDataProvider;
import com.dalveren.leego.adapter.packagermanager.impl.DefaultItemCardParser;
import com.dalveren.leego.adapter.storage.IStorageAdapter;
import com.dalveren.leego.adapter.storage.impl.DefaultStorageAdapter;
import com.dalveren.leego.adapter.toggle.IToggleValueProvider;
import com.dalveren.leego.adapter.trackaction.IUserTrackActionAdapter;
import com.dalveren.leego.adapter.tracker.ITrackerAdapter;
import com.dalveren.leego.adapter.tracker.impl.EmptyTrackerAdapter;
import com.dalveren.leego.js.core.exception.ExceptionCallback;
import com.dalveren.leego.tools.BreadcrumbLogger;

public class DREConfig {

  /**
   * Namespace used when the builder is not given one; getExceptionCallback treats any other
   * non-null namespace as needing the fallback to this one.
   */
  public static final String NAMESPACE_DEFAULT = "_HUMMER_SDK_NAMESPACE_DEFAULT_";

  private IHttpAdapter httpAdapter;
  private IStorageAdapter storageAdapter;
  private DREImpressionEventReportListener imprReportListener;
  private IImageLoaderAdapter imageLoaderAdapter;
  private IFontProvider fontProvider;
  private ITrackerAdapter trackerAdapter;
  private IDREFeatureToggleAdapter featureToggleAdapter;
  private IUserTrackActionAdapter userTrackActionAdapter;
  private ExceptionCallback exceptionCallback;
  private BreadcrumbLogger breadcrumbLogger;
  private IDREAssetDataProvider assetDataProvider;
  private IDREAssetDownloader assetDownloader;
  private IEnginePoolCallback enginePoolCallback;
  private I18nProvider i18nProvider;
  private IFestivalSkinProvider festivalSkinProvider;
  private IToggleValueProvider iToggleValueProvider;
  private IAotProvider aotProvider;
  private String namespace;
  public String bundleCachePath;
  private IHermesAdapter hermesAdapter;
  private IItemCardAssetParser iItemCardAssetParser;

  /**
   * Collects settings through chained setters that each return this builder; nothing is checked
   * until build, and a slot left null gets its default or null from the matching DREConfig getter.
   */
  public static class Builder {

    private IHttpAdapter httpAdapter;
    private IStorageAdapter storageAdapter;
    private IDREFeatureToggleAdapter featureToggleAdapter;
    private IUserTrackActionAdapter userTrackActionAdapter;
    private DREImpressionEventReportListener imprReportListener;
    private IImageLoaderAdapter imageLoaderAdapter;
    private IFontProvider fontProvider;
    private ITrackerAdapter trackerAdapter;
    private ExceptionCallback exceptionCallback;
    private BreadcrumbLogger breadcrumbLogger;
    private IDREAssetDataProvider assetDataProvider;
    private IDREAssetDownloader assetDownloader;
    private IEnginePoolCallback enginePoolCallback;
    private I18nProvider i18nProvider;
    /**
     * Starts at the default namespace, so a config built without setNamespace uses it;
     * setNamespace(null) replaces it with null.
     */
    private String namespace = NAMESPACE_DEFAULT;
    private IFestivalSkinProvider festivalSkinProvider;
    private IToggleValueProvider iToggleValueProvider;
    private String bundleCacheDir;
    private IAotProvider aotProvider;
    private IHermesAdapter hermesAdapter;
    private IItemCardAssetParser itemCardAssetParser;

    /**
     * Each call makes a new config from the builder's current values, so one builder can produce
     * several configs that share any adapter objects passed in.
     */
    public DREConfig build() {
      return new DREConfig(this);
    }

    /**
     * Returns the Hermes adapter set so far, without building a config.
     */
    public IHermesAdapter getHermesAdapter() {
      return hermesAdapter;
    }

    public Builder setAotProvider(IAotProvider aotProvider) {
      this.aotProvider = aotProvider;
      return this;
    }

    public Builder setAssetDataProvider(IDREAssetDataProvider assetDataProvider) {
      this.assetDataProvider = assetDataProvider;
      return this;
    }

    public Builder setAssetDownloader(IDREAssetDownloader assetDownloader) {
      this.assetDownloader = assetDownloader;
      return this;
    }

    public Builder setBreadcrumbLogger(BreadcrumbLogger breadcrumbLogger) {
      this.breadcrumbLogger = breadcrumbLogger;
      return this;
    }

    public Builder setEnginePoolCallback(IEnginePoolCallback enginePoolCallback) {
      this.enginePoolCallback = enginePoolCallback;
      return this;
    }

    public Builder setExceptionCallback(ExceptionCallback exceptionCallback) {
      this.exceptionCallback = exceptionCallback;
      return this;
    }

    public Builder setFeatureToggleAdapter(IDREFeatureToggleAdapter featureToggleAdapter) {
      this.featureToggleAdapter = featureToggleAdapter;
      return this;
    }

    public Builder setFestivalSkinProvider(IFestivalSkinProvider festivalSkinProvider) {
      this.festivalSkinProvider = festivalSkinProvider;
      return this;
    }

    public Builder setFontProvider(IFontProvider fontProvider) {
      this.fontProvider = fontProvider;
      return this;
    }

    public Builder setHermesAdapter(IHermesAdapter adapter) {
      hermesAdapter = adapter;
      return this;
    }

    public Builder setHttpAdapter(IHttpAdapter httpAdapter) {
      this.httpAdapter = httpAdapter;
      return this;
    }

    public Builder setI18nProvider(I18nProvider i18nProvider) {
      this.i18nProvider = i18nProvider;
      return this;
    }

    public Builder setIToggleValueProvider(IToggleValueProvider iToggleValueProvider) {
      this.iToggleValueProvider = iToggleValueProvider;
      return this;
    }

    public Builder setImageLoaderAdapter(IImageLoaderAdapter imageLoaderAdapter) {
      this.imageLoaderAdapter = imageLoaderAdapter;
      return this;
    }

    public Builder setImprReportCallback(DREImpressionEventReportListener imprReportListener) {
      this.imprReportListener = imprReportListener;
      return this;
    }

    public Builder setItemCardAssetParser(IItemCardAssetParser iItemCardAssetParser) {
      this.itemCardAssetParser = iItemCardAssetParser;
      return this;
    }

    public Builder setNamespace(String namespace) {
      this.namespace = namespace;
      return this;
    }

    public Builder setStorageAdapter(IStorageAdapter storageAdapter) {
      this.storageAdapter = storageAdapter;
      return this;
    }

    public Builder setTrackerAdapter(ITrackerAdapter trackerAdapter) {
      this.trackerAdapter = trackerAdapter;
      return this;
    }

    public Builder setUserTrackAction(IDREFeatureToggleAdapter featureToggleAdapter) {
      this.featureToggleAdapter = featureToggleAdapter;
      return this;
    }

    public Builder setUserTrackActionAdapter(IUserTrackActionAdapter userTrackActionAdapter) {
      this.userTrackActionAdapter = userTrackActionAdapter;
      return this;
    }
  }

  /**
   * This getter and the others without a null check return whatever the builder held, which may be
   * null.
   */
  public IAotProvider getAotProvider() {
    return aotProvider;
  }

  /**
   * Created lazily: the first call without a supplied provider makes a DefaultDREDataProvider and
   * stores it, so later calls share that instance.
   */
  public IDREAssetDataProvider getAssetDataProvider() {
    if (assetDataProvider == null) {
      assetDataProvider = new DefaultDREDataProvider();
    }
    return assetDataProvider;
  }

  /**
   * Lazily defaults to a DefaultAssetDownloader on first read.
   */
  public IDREAssetDownloader getAssetDownloader() {
    if (assetDownloader == null) {
      assetDownloader = new DefaultAssetDownloader();
    }
    return assetDownloader;
  }

  /**
   * An unset logger becomes a method reference to defaultBreadcrumbLog, which ignores its
   * arguments.
   */
  public BreadcrumbLogger getBreadcrumbLogger() {
    if (breadcrumbLogger == null) {
      breadcrumbLogger = DREConfig::defaultBreadcrumbLog;
    }
    return breadcrumbLogger;
  }

  public IEnginePoolCallback getEnginePoolCallback() {
    return enginePoolCallback;
  }

  /**
   * Resolves the callback in two steps and caches the result. For example, a config with namespace
   * "shop" and no callback takes the callback DREConfigManager has for the default namespace. If
   * that is also null, or the namespace is the default or null, a no-op lambda is stored. Because
   * the result is kept, a default callback registered after the first call is not picked up by
   * this config.
   */
  public ExceptionCallback getExceptionCallback() {
    if (namespace != null && exceptionCallback == null && !NAMESPACE_DEFAULT.equals(namespace)) {
      exceptionCallback = DREConfigManager.getException(NAMESPACE_DEFAULT);
    }
    if (exceptionCallback == null) {
      exceptionCallback = e -> {};
    }
    return exceptionCallback;
  }

  public IDREFeatureToggleAdapter getFeatureToggleAdapter() {
    return featureToggleAdapter;
  }

  public IFestivalSkinProvider getFestivalSkinProvider() {
    return festivalSkinProvider;
  }

  public IHermesAdapter getHermesAdapter() {
    return hermesAdapter;
  }

  /**
   * Same lazy default as the asset getters, here a DefaultHttpAdapter.
   */
  public IHttpAdapter getHttpAdapter() {
    if (httpAdapter == null) {
      httpAdapter = new DefaultHttpAdapter();
    }
    return httpAdapter;
  }

  public I18nProvider getI18nProvider() {
    return i18nProvider;
  }

  public IToggleValueProvider getIToggleValueProvider() {
    return iToggleValueProvider;
  }

  /** The host's fonts for DRE text, or null when it gives none. */
  public IFontProvider getFontProvider() {
    return fontProvider;
  }

  /**
   * Lazily defaults to a DefaultImageLoaderAdapter on first read.
   */
  public IImageLoaderAdapter getImageLoaderAdapter() {
    if (imageLoaderAdapter == null) {
      imageLoaderAdapter = new DefaultImageLoaderAdapter();
    }
    return imageLoaderAdapter;
  }

  public DREImpressionEventReportListener getImprReportListener() {
    return imprReportListener;
  }

  /**
   * Lazily defaults to a DefaultItemCardParser, stored in this field for later calls.
   */
  public IItemCardAssetParser getItemCardAssetParser() {
    if (iItemCardAssetParser == null) {
      iItemCardAssetParser = new DefaultItemCardParser();
    }
    return iItemCardAssetParser;
  }

  public String getNamespace() {
    return namespace;
  }

  /**
   * setNamespace runs on every read, also on a supplied adapter, so an adapter instance shared by
   * two configs carries the namespace of whichever config read it last.
   */
  public IStorageAdapter getStorageAdapter() {
    if (storageAdapter == null) {
      storageAdapter = new DefaultStorageAdapter();
    }
    storageAdapter.setNamespace(namespace);
    return storageAdapter;
  }

  /**
   * An EmptyTrackerAdapter stands in when no tracker was set, so callers get an object rather than
   * null.
   */
  public ITrackerAdapter getTrackerAdapter() {
    if (trackerAdapter == null) {
      trackerAdapter = new EmptyTrackerAdapter();
    }
    return trackerAdapter;
  }

  public IUserTrackActionAdapter getUserTrackActionAdapter() {
    return userTrackActionAdapter;
  }

  /**
   * Copies each builder slot as given, without applying defaults, so null slots stay null until a
   * lazy getter fills them.
   */
  private DREConfig(Builder builder) {
    namespace = builder.namespace;
    breadcrumbLogger = builder.breadcrumbLogger;
    exceptionCallback = builder.exceptionCallback;
    httpAdapter = builder.httpAdapter;
    imageLoaderAdapter = builder.imageLoaderAdapter;
    fontProvider = builder.fontProvider;
    storageAdapter = builder.storageAdapter;
    trackerAdapter = builder.trackerAdapter;
    featureToggleAdapter = builder.featureToggleAdapter;
    userTrackActionAdapter = builder.userTrackActionAdapter;
    assetDataProvider = builder.assetDataProvider;
    assetDownloader = builder.assetDownloader;
    enginePoolCallback = builder.enginePoolCallback;
    imprReportListener = builder.imprReportListener;
    festivalSkinProvider = builder.festivalSkinProvider;
    i18nProvider = builder.i18nProvider;
    iToggleValueProvider = builder.iToggleValueProvider;
    aotProvider = builder.aotProvider;
    hermesAdapter = builder.hermesAdapter;
    iItemCardAssetParser = builder.itemCardAssetParser;
  }

  /**
   * No-op with the BreadcrumbLogger shape of a key and an optional data object; used as the
   * default logger.
   */
  private static void defaultBreadcrumbLog(String key, @Nullable Object data) {}
}

/*
 * A Dagger component that fills the fields of ChatListObservable and SwitchAccountLoginObservable
 * from one AppUser, held in a final field. Most dependencies are fetched from AppUser when inject
 * runs and are null-checked at that moment, so a null there surfaces as a NullPointerException
 * during injection. Three ChatListObservable dependencies go through Provider adapters instead.
 * These adapters are built once in initialize, and each one asks AppUser again on every get.
 * Instances come only from factory().create, which rejects a null AppUser.
 */
package com.dalveren.app.network.processors.login.usecase;

import com.dalveren.android.pluginchat.dagger.user.SyncAllBizConversationInteractorFactory;
import com.dalveren.app.appuser.AppUser;
import com.dalveren.app.domain.interactor.bizchat.SyncAllBizConversationInteractor;
import com.dalveren.app.domain.interactor.chat.SyncChatSettingInteractor;
import com.dalveren.app.domain.interactor.chat.chatlist.SyncTopUnrepliedChatListInteractor;
import com.dalveren.app.domain.interactor.newi.BizChatManager;
import com.dalveren.app.network.processors.chat.ChatListObservable;
import com.dalveren.app.util.AppUtil;
import com.dalveren.plugins.chatinterface.chatsetting.ChatSettingComponent;

import java.util.Objects;

import javax.inject.Provider;

public final class DaggerLoginObservableComponent implements LoginObservableComponent {
  /**
   * This is the source of every dependency. The injection methods read this field, while each
   * adapter holds its own reference to the same object.
   */
  private final AppUser userComponent;

  /**
   * The provider fields are assigned in initialize rather than declared final. None of them
   * changes after construction.
   */
  private Provider<ChatSettingComponent> chatSettingComponentProvider;

  private Provider<SyncChatSettingInteractor>
      getSyncChatSettingInteractorProvider;

  /**
   * Wraps AppUser.dataEventBus(). Together with bizChatManagerProvider it serves only as an input
   * to the biz-conversation factory and is never injected directly.
   */
  private Provider<AppUtil>
      dataEventBusProvider;

  private Provider<BizChatManager> bizChatManagerProvider;

  private Provider<SyncAllBizConversationInteractor>
      syncAllBizConversationInteractorProvider;

  /**
   * The field is set before initialize runs, and initialize receives the same AppUser as a
   * parameter.
   */
  private DaggerLoginObservableComponent(
      AppUser userComponent) {

    this.userComponent = userComponent;
    initialize(userComponent);
  }

  /**
   * Factory holds no state, so the new instance returned on each call behaves identically.
   */
  public static LoginObservableComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Builds a new interactor on every call, passing the data event bus and then the chat list
   * store. A null from either lookup aborts with the component-method message.
   */
  private SyncTopUnrepliedChatListInteractor
      getSyncTopUnrepliedChatListInteractor() {
    return new SyncTopUnrepliedChatListInteractor(
        Objects.requireNonNull(userComponent.dataEventBus(),
        "Cannot return null from a non-@Nullable component method"),
        Objects.requireNonNull(userComponent.chatListStore(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Called once from the constructor. dataEventBusProvider and bizChatManagerProvider must be
   * assigned before the factory that takes them, or that factory would capture null references.
   */
  @SuppressWarnings("unchecked")
  private void initialize(
      final AppUser userComponent) {
    this.chatSettingComponentProvider = new com_dalveren_app_appuser_UserComponent_chatSettingComponent(userComponent);
    this.getSyncChatSettingInteractorProvider = new com_dalveren_app_appuser_UserComponent_getSyncChatSettingInteractor(userComponent);
    this.dataEventBusProvider = new com_dalveren_app_appuser_UserComponent_dataEventBus(userComponent);
    this.bizChatManagerProvider = new com_dalveren_app_appuser_UserComponent_bizChatManager(userComponent);
    this.syncAllBizConversationInteractorProvider = new SyncAllBizConversationInteractorFactory(dataEventBusProvider, bizChatManagerProvider);
  }

  @Override
  public void inject(ChatListObservable arg) {
    injectChatListObservable(arg);
  }

  /**
   * Fields are set in a fixed order. If an AppUser lookup returns null, the exception stops
   * injection partway: earlier fields stay assigned and later ones keep their previous values.
   */
  private ChatListObservable injectChatListObservable(ChatListObservable instance) {
    instance.mChatStore =
        Objects.requireNonNull(userComponent.chatStore(),
            "Cannot return null from a non-@Nullable component method");
    instance.chatSessionStore =
        Objects.requireNonNull(userComponent.chatSessionStore(),
            "Cannot return null from a non-@Nullable component method");
    // Each injected ChatListObservable gets its own interactor rather than a shared one.
    instance.syncTopUnrepliedChatListInteractor = getSyncTopUnrepliedChatListInteractor();
    instance.mConfig =
        Objects.requireNonNull(userComponent.configHelper(),
            "Cannot return null from a non-@Nullable component method");
    instance.mUser =
        Objects.requireNonNull(userComponent.userInfo(),
            "Cannot return null from a non-@Nullable component method");
    // The same provider fields from initialize are passed for every injected instance.
    instance.chatSettingComponentProvider = dagger.internal.a.a(chatSettingComponentProvider);
    instance.getSyncChatSettingInteractorProvider = dagger.internal.a.a(getSyncChatSettingInteractorProvider);
    instance.syncAllBizConversationInteractorProvider = dagger.internal.a.a(syncAllBizConversationInteractorProvider);
    return instance;
  }

  @Override
  public void inject(SwitchAccountLoginObservable instance) {
    injectSwitchAccountLoginObservable(instance);
  }

  /**
   * Values are fetched from AppUser at this point and handed to the injector's static setters,
   * login store first. mFeatureToggleManager receives configHelper().
   */
  private SwitchAccountLoginObservable injectSwitchAccountLoginObservable(
      SwitchAccountLoginObservable instance) {
    SwitchAccountLoginObservable_MembersInjector.injectMUserLoginStore(instance,
        Objects.requireNonNull(userComponent.userLoginStore(),
            "Cannot return null from a non-@Nullable component method"));
    SwitchAccountLoginObservable_MembersInjector.injectMFeatureToggleManager(instance,
        Objects.requireNonNull(userComponent.configHelper(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The only creator of this component, since its constructor is private.
   */
  public static final class Factory implements LoginObservableComponent.Factory {
    private Factory() {
    }

    @Override
    public LoginObservableComponent create(AppUser userComponent) {
      // Rejects a null AppUser before any adapter can capture it.
      Objects.requireNonNull(userComponent);
      return new DaggerLoginObservableComponent(userComponent);
    }
  }

  /**
   * Calls chatSettingComponent() on AppUser at every get, with no caching, and throws
   * NullPointerException if it returns null.
   */
  public static class com_dalveren_app_appuser_UserComponent_chatSettingComponent implements Provider<ChatSettingComponent> {
    private final AppUser userComponent;

    public com_dalveren_app_appuser_UserComponent_chatSettingComponent(AppUser userComponent) {
      this.userComponent = userComponent;
    }

    @Override
    public ChatSettingComponent get() {
      return Objects.requireNonNull(userComponent.chatSettingComponent(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Follows the same pattern for getSyncChatSettingInteractor(): it is looked up on each get and
   * null-checked.
   */
  public static class com_dalveren_app_appuser_UserComponent_getSyncChatSettingInteractor implements Provider<SyncChatSettingInteractor> {
    private final AppUser userComponent;

    public com_dalveren_app_appuser_UserComponent_getSyncChatSettingInteractor(AppUser userComponent) {
      this.userComponent = userComponent;
    }

    @Override
    public SyncChatSettingInteractor get() {
      return Objects.requireNonNull(userComponent.getSyncChatSettingInteractor(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Follows the same pattern for dataEventBus(), exposed under the AppUtil type.
   */
  public static class com_dalveren_app_appuser_UserComponent_dataEventBus implements Provider<AppUtil> {
    private final AppUser userComponent;

    public com_dalveren_app_appuser_UserComponent_dataEventBus(AppUser userComponent) {
      this.userComponent = userComponent;
    }

    @Override
    public AppUtil get() {
      return Objects.requireNonNull(userComponent.dataEventBus(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Follows the same pattern for bizChatManager().
   */
  public static class com_dalveren_app_appuser_UserComponent_bizChatManager implements Provider<BizChatManager> {
    private final AppUser userComponent;

    public com_dalveren_app_appuser_UserComponent_bizChatManager(AppUser userComponent) {
      this.userComponent = userComponent;
    }

    @Override
    public BizChatManager get() {
      return Objects.requireNonNull(userComponent.bizChatManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}

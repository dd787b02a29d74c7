/*
 * Builds ChatViewModel instances for Dagger from a SavedStateHandle provider and a
 * MessagingRepository provider stored at construction. create stores the two providers. get
 * resolves both on each call and hands them to newInstance, which passes the handle first and the
 * repository second to the view model constructor.
 */
package com.fentaren.provider.feature.messaging;

import androidx.lifecycle.SavedStateHandle;

import com.fentaren.provider.domain.repository.MessagingRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<MessagingRepository> messagingRepositoryProvider;

  private ChatViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MessagingRepository> messagingRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.messagingRepositoryProvider = messagingRepositoryProvider;
  }

  @Override
  public ChatViewModel get() {
    // The providers are read per call rather than at factory creation, so each new view model gets
    // whatever handle and repository they return at that moment.
    return newInstance(savedStateHandleProvider.get(), messagingRepositoryProvider.get());
  }

  public static ChatViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MessagingRepository> messagingRepositoryProvider) {
    return new ChatViewModel_Factory(savedStateHandleProvider, messagingRepositoryProvider);
  }

  public static ChatViewModel newInstance(SavedStateHandle savedStateHandle,
      MessagingRepository messagingRepository) {
    return new ChatViewModel(savedStateHandle, messagingRepository);
  }
}

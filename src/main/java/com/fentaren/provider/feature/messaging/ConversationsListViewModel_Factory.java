/*
 * Creates ConversationsListViewModel instances for Dagger from a MessagingRepository provider and
 * an AuthRepository provider held as final fields. create is the only way to build the factory,
 * since the constructor is private. get resolves both providers and forwards them to newInstance,
 * which passes the messaging repository first and the auth repository second to the constructor.
 */
package com.fentaren.provider.feature.messaging;

import com.fentaren.provider.domain.repository.AuthRepository;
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
public final class ConversationsListViewModel_Factory implements Factory<ConversationsListViewModel> {
  private final Provider<MessagingRepository> messagingRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private ConversationsListViewModel_Factory(
      Provider<MessagingRepository> messagingRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.messagingRepositoryProvider = messagingRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public ConversationsListViewModel get() {
    // Every call resolves the providers anew, so repeated calls yield distinct view models whose
    // repositories depend on the providers' scoping.
    return newInstance(messagingRepositoryProvider.get(), authRepositoryProvider.get());
  }

  public static ConversationsListViewModel_Factory create(
      Provider<MessagingRepository> messagingRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new ConversationsListViewModel_Factory(messagingRepositoryProvider, authRepositoryProvider);
  }

  // Callers that already hold both repositories can use this static method to construct the view
  // model without creating a factory.
  public static ConversationsListViewModel newInstance(MessagingRepository messagingRepository,
      AuthRepository authRepository) {
    return new ConversationsListViewModel(messagingRepository, authRepository);
  }
}

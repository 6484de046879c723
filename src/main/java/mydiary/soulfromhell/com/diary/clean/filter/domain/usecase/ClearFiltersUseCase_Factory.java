/*
 * Dagger factory that turns a TagCountRepository provider into ClearFiltersUseCase instances,
 * running the members injector on each before it is handed out. create is a static route to the
 * same constructor.
 */
package mydiary.soulfromhell.com.diary.clean.filter.domain.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.filter.domain.TagCountRepository;

/**
 * Builds a new ClearFiltersUseCase on every get() call. Nothing is cached here, so each injection
 * point gets its own instance.
 */
public final class ClearFiltersUseCase_Factory implements Factory<ClearFiltersUseCase> {
  private final MembersInjector<ClearFiltersUseCase> membersInjector;

  private final Provider<TagCountRepository> repositoryProvider;

  public ClearFiltersUseCase_Factory(
      MembersInjector<ClearFiltersUseCase> membersInjector,
      Provider<TagCountRepository> repositoryProvider) {
    // These asserts act only when assertions are enabled. Otherwise a null is stored, and the
    // failure surfaces later, inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ClearFiltersUseCase get() {
    // The repository is taken from its provider when the use case is built, and members injection
    // runs on the finished object.
    return MembersInjectors.injectMembers(membersInjector, new ClearFiltersUseCase(repositoryProvider.get()));
  }

  public static Factory<ClearFiltersUseCase> create(
      MembersInjector<ClearFiltersUseCase> membersInjector,
      Provider<TagCountRepository> repositoryProvider) {
    // Returns the Factory interface type, so callers rely on nothing but get().
    return new ClearFiltersUseCase_Factory(membersInjector, repositoryProvider);
  }
}

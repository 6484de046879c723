/*
 * Dagger factory for BackupExporter. Each get() takes one instance from each of the three use-case
 * providers, constructs a new BackupExporter with them and runs the members injector on it, so
 * every call returns a fresh exporter. create() is the static way to build the factory. The
 * constructor's null checks are Java asserts, which only run when assertions are enabled.
 */
package mydiary.soulfromhell.com.diary.clean.backup.export;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.diary.data.repository.usecase.GetEntriesUseCase;
import mydiary.soulfromhell.com.diary.clean.images.save.GetImagesUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.GetDiaryTagsUseCase;

public final class BackupExporterFactory implements Factory<BackupExporter> {
    /**
     * Runs member injection on every exporter that get() builds.
     */
    private final MembersInjector<BackupExporter> lazyProvider;
    private final Provider<GetEntriesUseCase> getEntriesUseCaseProvider;
    private final Provider<GetDiaryTagsUseCase> getDiaryTagsUseCaseProvider;
	private final Provider<GetImagesUseCase> getImagesUseCaseProvider;

    public BackupExporterFactory(MembersInjector<BackupExporter> lazyProvider,
	                             Provider<GetEntriesUseCase> getEntriesUseCaseProvider,
	                             Provider<GetDiaryTagsUseCase> getDiaryTagsUseCaseProvider,
	                             Provider<GetImagesUseCase> getImagesUseCaseProvider) {
		// These asserts only fire with assertions enabled; otherwise a null provider is stored and
		// fails with a NullPointerException at the first get().
		assert lazyProvider != null;
		this.lazyProvider = lazyProvider;
        assert getEntriesUseCaseProvider != null;
        this.getEntriesUseCaseProvider = getEntriesUseCaseProvider;
        assert getDiaryTagsUseCaseProvider != null;
        this.getDiaryTagsUseCaseProvider = getDiaryTagsUseCaseProvider;
	    assert getImagesUseCaseProvider != null;
	    this.getImagesUseCaseProvider = getImagesUseCaseProvider;
    }

    @Override
    public BackupExporter get() {
        // The providers are asked on every call, so any reuse of the use cases depends on how the
        // providers are scoped.
        return MembersInjectors.injectMembers(lazyProvider, new BackupExporter(getEntriesUseCaseProvider.get(),
                getDiaryTagsUseCaseProvider.get(), getImagesUseCaseProvider.get()));
    }

    public static Factory<BackupExporter> create(MembersInjector<BackupExporter> lazyProvider,
                                                 Provider<GetEntriesUseCase> getEntriesUseCaseProvider,
                                                 Provider<GetDiaryTagsUseCase> getDiaryTagsUseCaseProvider,
	                                             Provider<GetImagesUseCase> getImagesUseCaseProvider) {
        return new BackupExporterFactory(lazyProvider, getEntriesUseCaseProvider, getDiaryTagsUseCaseProvider,
		        getImagesUseCaseProvider);
    }
}

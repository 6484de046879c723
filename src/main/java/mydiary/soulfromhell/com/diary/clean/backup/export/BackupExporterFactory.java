package mydiary.soulfromhell.com.diary.clean.backup.export;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.diary.data.repository.usecase.GetEntriesUseCase;
import mydiary.soulfromhell.com.diary.clean.images.save.GetImagesUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.GetDiaryTagsUseCase;

/**
 * Dagger factory: every get() builds a new BackupExporter, pulls a fresh value from each provider,
 * then runs member injection on it.
 */
public final class BackupExporterFactory implements Factory<BackupExporter> {
    private final MembersInjector<BackupExporter> lazyProvider;
    private final Provider<GetEntriesUseCase> diaryRepositoryProvider;
    private final Provider<GetDiaryTagsUseCase> tagRepositoryProvider;
	private final Provider<GetImagesUseCase> imageRepositoryProvider;

    public BackupExporterFactory(MembersInjector<BackupExporter> lazyProvider,
	                             Provider<GetEntriesUseCase> diaryRepositoryProvider,
	                             Provider<GetDiaryTagsUseCase> tagRepositoryProvider,
	                             Provider<GetImagesUseCase> imageRepositoryProvider) {
		// These asserts check only when assertions are enabled. Otherwise a null provider is kept
		// and fails when get() is called.
		assert lazyProvider != null;
		this.lazyProvider = lazyProvider;
        assert diaryRepositoryProvider != null;
        this.diaryRepositoryProvider = diaryRepositoryProvider;
        assert tagRepositoryProvider != null;
        this.tagRepositoryProvider = tagRepositoryProvider;
	    assert imageRepositoryProvider != null;
	    this.imageRepositoryProvider = imageRepositoryProvider;
    }

    @Override
    public BackupExporter get() {
        // Argument order must follow BackupExporter's constructor: entries, then tags, then
        // images.
        return MembersInjectors.injectMembers(lazyProvider, new BackupExporter(diaryRepositoryProvider.get(),
                tagRepositoryProvider.get(), imageRepositoryProvider.get()));
    }

    /**
     * Static entry point that builds the factory with the same four providers in the same order.
     */
    public static Factory<BackupExporter> create(MembersInjector<BackupExporter> lazyProvider,
                                                 Provider<GetEntriesUseCase> diaryRepositoryProvider,
                                                 Provider<GetDiaryTagsUseCase> tagRepositoryProvider,
	                                             Provider<GetImagesUseCase> imageRepositoryProvider) {
        return new BackupExporterFactory(lazyProvider, diaryRepositoryProvider, tagRepositoryProvider,
		        imageRepositoryProvider);
    }
}

/*
 * Sets the gallery activity's two injected fields, presenter and viewModelFactory, from the
 * providers given at construction. create is a static factory for the same object. Each
 * injectMembers call fetches a fresh value from both providers, so the provider decides whether
 * the instance is shared.
 */
package mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.view;

import android.arch.lifecycle.ViewModelProvider;

import javax.inject.Provider;

import dagger.MembersInjector;
import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.GalleryContract;

public final class FullscreenGalleryActivityMembersInjector implements MembersInjector<FullscreenGalleryActivity> {
    private final Provider<GalleryContract.GalleryPresenter> presenterProvider;

    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public FullscreenGalleryActivityMembersInjector(
            Provider<GalleryContract.GalleryPresenter> presenterProvider,
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        // These checks run only when the JVM has assertions enabled; otherwise null providers pass
        // through unchecked.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert viewModelFactoryProvider != null;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<FullscreenGalleryActivity> create(
            Provider<GalleryContract.GalleryPresenter> presenterProvider,
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new FullscreenGalleryActivityMembersInjector(presenterProvider, viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(FullscreenGalleryActivity instance) {
        // A null target fails at once with a clear message instead of on the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Direct field writes work because the activity's injected fields are package-private and
        // this class shares its package.
        instance.presenter = presenterProvider.get();
        instance.viewModelFactory = viewModelFactoryProvider.get();
    }
}

/*
 * Dagger factory producing a new ExportImageUseCase per get call. The exporter provider supplies
 * an exporter, the use case is constructed with it, and the members injector is applied to that
 * instance before it is returned. The static create method just calls the constructor.
 */
package mydiary.soulfromhell.com.diary.clean.images.save;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.images.domain.ImageExporter;

public final class ExportImageUseCase_Factory implements Factory<ExportImageUseCase> {
  private final MembersInjector<ExportImageUseCase> membersInjector;

  private final Provider<ImageExporter> imageExporterProvider;

  public ExportImageUseCase_Factory(
      MembersInjector<ExportImageUseCase> membersInjector,
      Provider<ImageExporter> imageExporterProvider) {
    // Null checks here run only with Java assertions enabled; otherwise a null dependency surfaces
    // in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert imageExporterProvider != null;
    this.imageExporterProvider = imageExporterProvider;
  }

  @Override
  public ExportImageUseCase get() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new ExportImageUseCase(imageExporterProvider.get()));
  }

  public static Factory<ExportImageUseCase> create(
      MembersInjector<ExportImageUseCase> membersInjector,
      Provider<ImageExporter> imageExporterProvider) {
    return new ExportImageUseCase_Factory(membersInjector, imageExporterProvider);
  }
}

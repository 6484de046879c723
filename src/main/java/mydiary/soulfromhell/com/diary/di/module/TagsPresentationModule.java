/*
 * Builds the tag-editing presenter: provideTagsPresenter takes six tag use cases and returns a new
 * TagPresenterImpl with them in the same order. AddTagComponent passes an instance of this module
 * to TagsPresenterFactory and memoizes the result with DoubleCheck, so the object made here is
 * created once per component.
 */
package mydiary.soulfromhell.com.diary.di.module;

import mydiary.soulfromhell.com.diary.clean.tags.usecase.AttachDiaryTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.CreateTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.DeleteTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.DetachDiaryTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.GetAllTagsUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.UpdateTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.presentation.TagContract;
import mydiary.soulfromhell.com.diary.clean.tags.presentation.impl.TagPresenterImpl;

public class TagsPresentationModule {

    /**
     * The parameter order is get all, create, delete, update, attach, detach; AddTagComponent
     * lists its providers in this same order when it calls TagsPresenterFactory.create.
     */
    TagContract.TagPresenter provideTagsPresenter(GetAllTagsUseCase getAllTagsUseCase,
                                                  CreateTagUseCase createTagUseCase,
                                                  DeleteTagUseCase deleteTagUseCase,
                                                  UpdateTagUseCase updateTagUseCase,
                                                  AttachDiaryTagUseCase attachDiaryTagUseCase,
                                                  DetachDiaryTagUseCase detachDiaryTagUseCase){

        return new TagPresenterImpl(getAllTagsUseCase,
                createTagUseCase,
                deleteTagUseCase,
                updateTagUseCase,
                attachDiaryTagUseCase,
                detachDiaryTagUseCase);
    }
}

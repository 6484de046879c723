/*
 * Declares the one method that injects dependencies into an AddDiaryEntryActivity.
 */
package mydiary.soulfromhell.com.diary.di;

import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.view.AddDiaryEntryActivity;

public interface AddDiaryEntryInjector {
  void inject(AddDiaryEntryActivity activity);
}

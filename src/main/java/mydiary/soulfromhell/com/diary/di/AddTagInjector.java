/*
 * Interface through which a component fills an AddTagActivity's injected members.
 */
package mydiary.soulfromhell.com.diary.di;

import mydiary.soulfromhell.com.diary.clean.tags.presentation.view.AddTagActivity;

public interface AddTagInjector {
  void inject(AddTagActivity activity);
}

/*
 * Contract for injecting a FilterFragment, implemented by DiaryEntryComponent.
 */
package mydiary.soulfromhell.com.diary.di;

import mydiary.soulfromhell.com.diary.clean.filter.tags.view.FilterFragment;

public interface DiaryEntryInjector {
  void inject(FilterFragment fragment);
}

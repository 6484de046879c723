/*
 * Restores diary data from the Backup the caller picks and emits that same Backup once the restore
 * completes. buildObservable chooses a route by file extension. A .dr file is read directly as
 * JSON. Anything else is unzipped into an app folder under the files directory, and its single .dr
 * file is read. The JSON is parsed into BackupData and dispatched by version: 1 goes through the
 * legacy converter, while 2 and 3 go through restoreEntries. Without merge, the listed tables are
 * emptied first (and, for archives, the folder too); with merge, restored rows are added beside
 * the existing ones.
 */
package mydiary.soulfromhell.com.diary.clean.backup.export;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soulfromhell.myvampdiary.R;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.api.CalendarTypeAdapter;
import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.diary.add.entry.EnrichDiaryEntryUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.CreateTagUseCase;
import mydiary.soulfromhell.com.diary.database.legacy.LegacyMigrator;
import mydiary.soulfromhell.com.diary.model.Backup;
import mydiary.soulfromhell.com.diary.model.BackupData;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.ImageItem;
import mydiary.soulfromhell.com.diary.model.NoteEntry;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;
import mydiary.soulfromhell.com.diary.model.entities.LegacyDiaryEntry;
import mydiary.soulfromhell.com.diary.model.entities.EntryDraft;
import mydiary.soulfromhell.com.diary.model.entities.Reminder;
import mydiary.soulfromhell.com.diary.repository.DiaryEntryRepository;
import mydiary.soulfromhell.com.diary.repository.NoteRepository;
import mydiary.soulfromhell.com.diary.util.FileUtils;
import mydiary.soulfromhell.com.diary.util.ZipUtils;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * All work is deferred into the returned Observable, so no file or database is touched until
 * something subscribes.
 */
public class RestoreBackupUseCase extends UseCase<Backup, RestoreBackupUseCase.RestoreParams> {

    private final Gson gson;
    /**
     * Used directly for the table wipes, tag lookups and legacy weather inserts, and handed to
     * NoteRepository.saveNote for version 2 and 3 notes.
     */
    private final com.squareup.sqlbrite.BriteDatabase database;
    /**
     * Persists each version 2 or 3 diary entry after its images and tags have been prepared.
     */
    private final EnrichDiaryEntryUseCase saveDiaryEntryUseCase;
    /**
     * Creates tags whose names are not yet present in the Tags table.
     */
    private final CreateTagUseCase tagUseCase;

    @Inject
    public RestoreBackupUseCase(com.squareup.sqlbrite.BriteDatabase database,
                                EnrichDiaryEntryUseCase saveDiaryEntryUseCase,
                                CreateTagUseCase tagUseCase) {
        this.database = database;
        this.saveDiaryEntryUseCase = saveDiaryEntryUseCase;
        this.tagUseCase = tagUseCase;
        // Only fields marked with @Expose are read; Date fields use the pattern yyyy-MM-dd
        // HH:mm:ss and Calendar fields go through CalendarTypeAdapter.
        this.gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .registerTypeAdapter(Calendar.class, new CalendarTypeAdapter())
                .excludeFieldsWithoutExposeAnnotation()
                .create();
    }

    @Override
    public Observable<Backup> buildObservable(final RestoreParams params) {
        // Building the File is deferred to subscription; the file is only read later, inside
        // restoreFromJson, so a bad path fails there rather than here.
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return getFile();
            }

            public File getFile() throws Exception {
                return new File(params.backup.getPath());
            }
        }).flatMap(new Func1<File, Observable<Backup>>() {
            @Override
            public Observable<Backup> call(File file) {
                // Everything after the last dot is compared case-insensitively. Example:
                // backup.zip gives zip and goes to the archive route, Diary.DR gives DR and goes
                // to the JSON route. A path with no dot yields the whole path as its extension,
                // which sends it to the archive route.
                String extension = params.backup.getPath().substring(params.backup.getPath().lastIndexOf(".") + 1);
                return extension.equalsIgnoreCase("dr")
                        ? restoreFromJson(params.backup, file, params.merge)
                        : restoreFromArchive(params.backup, file, params.merge);
            }
        });
    }

    /**
     * Cleanup is tied to the stream: stale .dr files in the app folder are removed when the
     * extraction stage completes or fails and when the subscriber unsubscribes, and the extracted
     * data file is deleted once its restore emits.
     */
    private Observable<Backup> restoreFromArchive(final Backup backup, final File archiveFile, final boolean merge) {
        return Observable
                .fromCallable(new Callable<File>() {
                    @Override
                    public File call() throws Exception {
                        return extractBackup();
                    }

                    public File extractBackup() throws Exception {
                        // The target folder is filesDir plus the app label, the same folder that
                        // deleteBackupFiles cleans and that restoreEntries points image paths
                        // into.
                        File diaryFolder = new File(DiaryApplication.getInstance().getFilesDir(), getAppFolderName(DiaryApplication.getInstance()));

                        // Without merge, everything inside the folder is removed, including images
                        // from earlier restores. With merge, only old .dr files go, so a leftover
                        // one cannot be counted beside the one just unpacked, and existing images
                        // stay.
                        if (!merge) {
                            deleteRecursively(diaryFolder);
                        } else {
                            deleteBackupFiles();
                        }

                        ZipUtils.unzipFile(archiveFile, diaryFolder);

                        // Only .dr files directly inside the folder count; the restore goes on
                        // only when exactly one is found, and any other count ends the stream with
                        // the exception below.
                        File[] files = diaryFolder.listFiles(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String filename) {
                                return filename.endsWith(".dr");
                            }
                        });
                        if (files.length == 1) {
                            return files[0];
                        } else {
                            throw new RuntimeException("More than 1 backup data files found");
                        }
                    }
                })
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        deleteBackupFiles();
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        deleteBackupFiles();
                    }
                })
                .flatMap(new Func1<File, Observable<Backup>>() {
                    @Override
                    public Observable<Backup> call(final File file) {
                        // The extracted .dr file is deleted after its Backup is emitted, while
                        // images unpacked beside it are kept because restored ImageItem paths
                        // point at them.
                        return restoreFromJson(backup, file, merge)
                                .doOnNext(new Action1<Backup>() {
                                    @Override
                                    public void call(Backup backupModel) {
                                        file.delete();
                                    }
                                });
                    }
                });
    }

    /**
     * Reads the whole file into a String, parses it, stores the entries, and emits the Backup
     * passed in unchanged; merge decides whether the tables are emptied first.
     */
    private Observable<Backup> restoreFromJson(final Backup backup, final File jsonFile, final boolean merge) {
        return Observable
                .fromCallable(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        return readContent();
                    }

                    public String readContent() throws Exception {
                        return FileUtils.readFile(jsonFile);
                    }
                })
                .map(new Func1<String, BackupData>() {
                    @Override
                    public BackupData call(String content) {
                        return gson.fromJson(content, BackupData.class);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        DiaryApplication.getInstance()
                                .getTracker()
                                .logException(throwable);
                    }
                })
                .filter(new Func1<BackupData, Boolean>() {
                    @Override
                    public Boolean call(BackupData backupData) {
                        return backupData != null;
                    }
                })
                .doOnNext(new Action1<BackupData>() {
                    // The wipe runs only after a successful parse and before any insert, so an
                    // unreadable file leaves existing data as it was. Each delete passes a null
                    // where clause, which removes every row of that table.
                    @Override
                    public void call(BackupData data) {
                        if (!merge) {
                            database.delete("DiaryEntries", null, new String[0]);
                            database.delete("Locations", null, new String[0]);
                            database.delete("Notes", null, new String[0]);
                            database.delete("NoteTags", null, new String[0]);
                            database.delete("Tags", null, new String[0]);
                            database.delete("ImageItems", null, new String[0]);
                            database.delete("DiaryTags", null, new String[0]);
                            database.delete("WeatherInfo", null, new String[0]);
                        }
                    }
                })
                .flatMap(new Func1<BackupData, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(BackupData backupData) {
                        // Version 1 data carries notesData, diaryData and tasksData; versions 2
                        // and 3 carry noteEntries and diaryEntries. Any other number fails the
                        // stream after the wipe above has already run.
                        if (backupData.version == 1) {
                            return restoreLegacyEntries(backupData, backup.getName());
                        } else if (backupData.version == 2 || backupData.version == 3) {
                            return restoreEntries(backupData, merge);
                        } else {
                            throw new RuntimeException("Unrecognized backup file version");
                        }
                    }
                })
                .map(new Func1<Boolean, Backup>() {
                    @Override
                    public Backup call(Boolean aBoolean) {
                        return backup;
                    }
                })
                // An empty file parses to null data and is filtered out: report it as an error.
                .switchIfEmpty(Observable.<Backup>error(new RuntimeException("Empty backup file")));
    }


    /**
     * Notes are stored before diary entries because the second flatMap starts only after the first
     * emits. Both stages read the captured backupData rather than the value passed between them,
     * which is the same object.
     */
    private Observable<Boolean> restoreEntries(final BackupData backupData, final boolean merge) {

        return Observable
                .just(backupData)
                .flatMap(new Func1<BackupData, Observable<BackupData>>() {
                    @Override
                    public Observable<BackupData> call(BackupData response) {

                        // The ids returned by saveNote are collected only so that every note is
                        // saved before diary entries begin; a null list goes straight on to the
                        // entries.
                        if (backupData.noteEntries != null) {
                            return Observable.from(backupData.noteEntries)
                                    .doOnNext(new Action1<NoteEntry>() {
                                        @Override
                                        public void call(NoteEntry note) {
                                            // Note and tag ids from the file are replaced by -1
                                            // only when merge is set. Otherwise saveNote
                                            // receives the ids stored in the backup.
                                            if (merge) {
                                                note.setId(-1L);

                                                if (note.getTag() != null) {
                                                    note.getTag().setId(-1L);
                                                }
                                            }
                                        }
                                    })
                                    .map(new Func1<NoteEntry, Long>() {
                                        @Override
                                        public Long call(NoteEntry note) {
                                            return NoteRepository.saveNote(note, database);
                                        }
                                    })
                                    .toList()
                                    .map(new Func1<List<Long>, BackupData>() {
                                        @Override
                                        public BackupData call(List<Long> tags) {
                                            return backupData;
                                        }
                                    });
                        }

                        return Observable.just(backupData);
                    }
                })
                .flatMap(new Func1<BackupData, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(BackupData response) {

                        if (backupData.diaryEntries != null) {
                            // Images are expected to sit in this folder after the archive is
                            // unpacked, so each image path is rebuilt to point here.
                            final File file = new File(DiaryApplication.getInstance().getFilesDir(), getAppFolderName(DiaryApplication.getInstance()));
                            return Observable
                                    .from(backupData.diaryEntries)
                                    .doOnNext(new Action1<DiaryEntry>() {
                                        @Override
                                        public void call(DiaryEntry diaryEntry) {
                                            // Location and weather ids are reset to -1 for every
                                            // entry, whatever merge says.
                                            if (diaryEntry.getCreatedAtLocation() != null) {
                                                diaryEntry.getCreatedAtLocation().setId(-1L);
                                            }
                                        }
                                    })
                                    .doOnNext(new Action1<DiaryEntry>() {
                                        @Override
                                        public void call(DiaryEntry diaryEntry) {
                                            if (diaryEntry.getWeatherInfo() != null) {
                                                diaryEntry.getWeatherInfo().setId(-1L);
                                            }
                                        }
                                    })
                                    .flatMap(new Func1<DiaryEntry, Observable<DiaryEntry>>() {
                                        @Override
                                        public Observable<DiaryEntry> call(final DiaryEntry entry) {
                                            // Images are changed in place inside the entry's own
                                            // list; the collected list only signals that all of
                                            // them are done before the entry moves on.
                                            if (entry.getImages() != null) {
                                                return Observable.from(entry.getImages())
                                                        .map(new Func1<ImageItem, ImageItem>() {
                                                            @Override
                                                            public ImageItem call(ImageItem image) {
                                                                // Only the last segment of the stored path is kept.
                                                                // Example: /storage/emulated/0/Diary/photo1.jpg
                                                                // becomes filesDir/app label/photo1.jpg with the
                                                                // file name photo1.jpg.
                                                                Uri uri = Uri.parse(image.getPath());
                                                                String path = file.getAbsolutePath() + File.separator + uri.getLastPathSegment();

                                                                image.setPath(path);
                                                                image.setFileName(uri.getLastPathSegment());
                                                                return image;
                                                            }
                                                        })
                                                        .map(new Func1<ImageItem, ImageItem>() {
                                                            @Override
                                                            public ImageItem call(ImageItem image) {
                                                                // Version 2 keeps the cover image id on the entry instead of on the image
                                                                if (backupData.version == 2) {
                                                                    if (entry.getStoredTitleImageId() != null && image.getId() == entry.getStoredTitleImageId()) {
                                                                        image.setIsHeaderImage(true);
                                                                        entry.setTitleImageId((Long) null);
                                                                    }
                                                                }

                                                                // The id is cleared only after the version 2 header
                                                                // check, which needs the id from the file to match
                                                                // the entry's stored title image id.
                                                                image.setId(-1L);
                                                                return image;
                                                            }
                                                        })
                                                        .toList()
                                                        .map(new Func1<List<ImageItem>, DiaryEntry>() {
                                                            @Override
                                                            public DiaryEntry call(List<ImageItem> images) {
                                                                return entry;
                                                            }
                                                        });
                                            } else {
                                                return Observable.just(entry);
                                            }
                                        }
                                    })
                                    .flatMap(new Func1<DiaryEntry, Observable<DiaryEntry>>() {
                                        @Override
                                        public Observable<DiaryEntry> call(final DiaryEntry entry) {
                                            // Each tag is matched by name against the Tags table.
                                            // An existing row lends its _id; otherwise a new tag
                                            // is created through tagUseCase and the Tag it emits
                                            // takes the original's place. The entry's tag list is
                                            // then replaced by the resolved tags.
                                            if (entry.getTags() != null) {
                                                return Observable
                                                        .from(entry.getTags())
                                                        .flatMap(new Func1<Tag, Observable<Tag>>() {
                                                            @Override
                                                            public Observable<Tag> call(Tag tag) {

                                                                Cursor tagCursor = database.query(
                                                                        "SELECT _id FROM Tags WHERE name = ?",
                                                                        new String[]{tag.getName()}
                                                                );

                                                                // The cursor is closed on both branches before
                                                                // anything is returned.
                                                                if (tagCursor.moveToFirst()) {
                                                                    long tagId = tagCursor.getLong(0);
                                                                    tagCursor.close();
                                                                    tag.setId(tagId);
                                                                    return Observable.just(tag);
                                                                } else {
                                                                    tagCursor.close();
                                                                    // A tag not found by name starts unselected with id
                                                                    // -1 before it is created.
                                                                    tag.setId(-1L);
                                                                    tag.setSelected(false);
                                                                    return tagUseCase.createObservable(CreateTagUseCase.Params.builder(tag.getName()).build());
                                                                }
                                                            }
                                                        })
                                                        .toList()
                                                        .map(new Func1<List<Tag>, DiaryEntry>() {
                                                            @Override
                                                            public DiaryEntry call(List<Tag> tags) {
                                                                entry.setTags(tags);
                                                                return entry;
                                                            }
                                                        });
                                            }

                                            return Observable.just(entry);
                                        }
                                    })
                                    .flatMap(new Func1<DiaryEntry, Observable<DiaryEntry>>() {
                                        @Override
                                        public Observable<DiaryEntry> call(DiaryEntry entry) {
                                            // The entry id is always reset, so each restored entry
                                            // is saved as a new entry even when merge is
                                            // false.
                                            entry.setId(-1L);
                                            // The saved entries are collected and discarded, and a
                                            // single true is emitted once all of them are stored.
                                            return saveDiaryEntryUseCase.createObservable(EnrichDiaryEntryUseCase.Params.builder(entry).build());
                                        }
                                    })
                                    .toList()
                                    .map(new Func1<List<DiaryEntry>, Boolean>() {
                                        @Override
                                        public Boolean call(List<DiaryEntry> diaryEntries) {
                                            return true;
                                        }
                                    });
                        } else {
                            // With no diaryEntries, a single true is still emitted so that the
                            // caller emits its Backup.
                            return Observable.just(true);
                        }
                    }
                });
    }

    /**
     * Converts version 1 data in three steps (notes, then diary entries, then tasks), saving each
     * item synchronously inside the flatMap callbacks. Each date comes as dd.MM.yyyy with a
     * separate HH:mm time, and the two are merged into one Calendar.
     */
    private Observable<Boolean> restoreLegacyEntries(final BackupData backupData, String backupName) {

        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

        return Observable
                .just(backupData)
                .flatMap(new Func1<BackupData, Observable<BackupData>>() {
                    @Override
                    public Observable<BackupData> call(BackupData backupData) {

                        // An unparsable note date or time stops the restore with a
                        // RuntimeException, and notes saved before it stay saved.
                        if (backupData.notesData != null) {
                            Calendar dateTime = Calendar.getInstance();
                            Calendar time = Calendar.getInstance();

                            for(EntryDraft note : backupData.notesData){

                                NoteEntry entry = new NoteEntry();
                                entry.setTitle(note.title);
                                entry.setContent(note.entry);
                                entry.setCompleted(false);

                                try {
                                    dateTime.setTime(dateFormat.parse(note.date));
                                    time.setTime(timeFormat.parse(note.time));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    throw new RuntimeException(e);
                                }

                                // Example: date 05.03.2016 and time 14:30 give 5 March 2016 at
                                // 14:30. The parsed date starts at midnight, so only the hour and
                                // minute need copying.
                                dateTime.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                                dateTime.set(Calendar.MINUTE, time.get(Calendar.MINUTE));

                                entry.setNoteDate(dateTime);
                                entry.setCreatedAt(dateTime);

                                // Each note gets its own new Tag, dated like the note and coloured
                                // from md_500_white.
                                Tag tag = new Tag();
                                tag.setDateCreated(dateTime);
                                tag.setColor(ContextCompat.getColor(DiaryApplication.getInstance(),
                                        R.color.md_500_white));

                                entry.addTag(tag);

                                // This call passes no database, unlike the saveNote call in
                                // restoreEntries.
                                NoteRepository.saveNote(entry);
                            }

                            return Observable.just(backupData);
                        }

                        return Observable.just(backupData);
                    }
                })
                .flatMap(new Func1<BackupData, Observable<BackupData>>() {
                    @Override
                    public Observable<BackupData> call(BackupData backupData) {

                        if (backupData.diaryData != null) {
                            Calendar dateTime = Calendar.getInstance();
                            Calendar time = Calendar.getInstance();

                            for(LegacyDiaryEntry entry : backupData.diaryData){
                                DiaryEntry diaryEntry = new DiaryEntry();
                                diaryEntry.setTitle(entry.title);
                                diaryEntry.setContent(entry.entry);
                                // The legacy mood value is mapped to an emoji through
                                // LegacyMigrator.
                                diaryEntry.setMood(LegacyMigrator.getEmojiForMood(entry.mood));

                                try {
                                    dateTime.setTime(dateFormat.parse(entry.date));
                                    time.setTime(timeFormat.parse(entry.time));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    throw new RuntimeException(e);
                                }

                                dateTime.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                                dateTime.set(Calendar.MINUTE, time.get(Calendar.MINUTE));

                                diaryEntry.setCreatedAt(dateTime);
                                diaryEntry.setDiaryDate(dateTime);

                                // The weather row is inserted first so that its new row id is set
                                // on the WeatherInfo before the entry that refers to it is saved.
                                WeatherInfo weatherInfo = LegacyMigrator.buildWeatherInfo(diaryEntry, entry.weather);
                                weatherInfo.setId(database.insert("WeatherInfo", weatherInfo.toContentValues()));
                                diaryEntry.setWeatherInfo(weatherInfo);

                                DiaryEntryRepository.saveEntry(diaryEntry);
                            }
                        }

                        return Observable.just(backupData);
                    }
                })
                .flatMap(new Func1<BackupData, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(BackupData backupData) {

                        if (backupData.tasksData != null) {

                            // One exception stops every task after it. Tasks saved before that
                            // stay saved, and the restore fails with it.
                            try {
                                Calendar dateTime = Calendar.getInstance();
                                Calendar time = Calendar.getInstance();

                                for (Reminder reminder : backupData.tasksData) {
                                    NoteEntry entry = new NoteEntry();
                                    entry.setTitle(reminder.title);
                                    entry.setContent(reminder.note);
                                    entry.setCompleted(false);

                                    // Example: with no dueDate and no startTime, the note takes
                                    // today's date with hour and minute set to 0; dueDate
                                    // 10.06.2016 with startTime 09:15 gives 10 June 2016 at 09:15.
                                    if (!TextUtils.isEmpty(reminder.dueDate)) {
                                        dateTime.setTime(dateFormat.parse(reminder.dueDate));
                                    } else {
                                        dateTime.setTimeInMillis(System.currentTimeMillis());
                                    }

                                    if (!TextUtils.isEmpty(reminder.startTime)) {
                                        time.setTime(timeFormat.parse(reminder.startTime));
                                        dateTime.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                                        dateTime.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
                                    } else {
                                        dateTime.set(Calendar.HOUR_OF_DAY, 0);
                                        dateTime.set(Calendar.MINUTE, 0);
                                    }

                                    entry.setNoteDate(dateTime);
                                    entry.setCreatedAt(dateTime);

                                    int color = reminder.color;

                                    Tag tag = new Tag();
                                    tag.setDateCreated(dateTime);
                                    // The stored colour index is turned into a colour value
                                    // through LegacyMigrator.getColorForIndex.
                                    tag.setColor(LegacyMigrator.getColorForIndex(DiaryApplication.getInstance(), color));

                                    entry.addTag(tag);

                                    NoteRepository.saveNote(entry);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                throw new RuntimeException(e);
                            }

                            // A single true ends the legacy restore whether or not tasksData was
                            // present.
                            return Observable.just(true);
                        }

                        return Observable.just(true);
                    }
                });
    }

    /**
     * Empties a directory depth first: each subdirectory is emptied before it is deleted, and the
     * directory passed in is itself kept. A null argument, a plain file (for which listFiles gives
     * null) or an empty directory is left untouched.
     */
    void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory == null) {
            return;
        }

        File[] files = fileOrDirectory.listFiles();

        if (files == null || files.length == 0) {
            return;
        }

        for (File child : files) {

            if (child.isDirectory()) {
                deleteRecursively(child);
            }

            child.delete();
        }
    }

    /**
     * The folder name is the app's label string resource, so it resolves like any other string
     * resource.
     */
    private String getAppFolderName(Context context) {
        return context.getString(context.getApplicationInfo().labelRes);
    }

    /**
     * Removes only .dr files directly inside the app folder, leaving images and subfolders in
     * place. A missing folder makes listFiles return null, and then nothing happens. Matching
     * files are collected before any of them is deleted.
     */
    private void deleteBackupFiles() {
        File[] files = new File(DiaryApplication.getInstance().getFilesDir(), getAppFolderName(DiaryApplication.getInstance())).listFiles();

        if (files == null) {
            return;
        }

        List<File> filesToDelete = new ArrayList<>();

        for (File file : files) {
            if (file.getName().endsWith(".dr")) {
                filesToDelete.add(file);
            }
        }

        for (File file : filesToDelete) {
            file.delete();
        }
    }

    /**
     * backup must be set before use, because buildObservable reads its path. merge
     * defaults to false.
     */
    public static final class RestoreParams {
        /**
         * true keeps existing rows and resets note, tag and image ids before saving; false empties
         * the tables (and, for archives, the app folder) first.
         */
        private final boolean merge;
        private final Backup backup;

        private RestoreParams(Builder builder) {
            backup = builder.backup;
            merge = builder.merge;
        }

        public static final class Builder {
            private Backup backup;
            private boolean merge;

            public Builder setBackup(Backup backup) {
                this.backup = backup;
                return this;
            }

            public Builder setMerge(boolean merge) {
                this.merge = merge;
                return this;
            }

            /**
             * Both values are copied as they are, with no validation.
             */
            public RestoreParams build() {
                return new RestoreParams(this);
            }
        }
    }

}

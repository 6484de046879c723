/*
 * Builds a diary backup as a zip file. buildObservable first reads every note row into a
 * BackupData straight away. Only when subscribed does it load the diary entries once, attach each
 * entry's tags and images, and serialize the whole BackupData to JSON in a ".dr" file. It then
 * zips that file, with the images directory when requested, deletes the ".dr" file and emits the
 * zip. Failures while writing or zipping are logged, reported by posting a DiaryEntryEvent and
 * rethrown as the Observable's error; BackupParams carries the options, with defaults from its
 * builder.
 */
package mydiary.soulfromhell.com.diary.clean.backup.export;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.soulfromhell.myvampdiary.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.api.CalendarTypeAdapter;
import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.usecase.GetEntriesUseCase;
import mydiary.soulfromhell.com.diary.clean.images.save.GetImagesUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.GetDiaryTagsUseCase;
import mydiary.soulfromhell.com.diary.database.DiaryDatabase;
import mydiary.soulfromhell.com.diary.events.DiaryEntryEvent;
import mydiary.soulfromhell.com.diary.model.BackupData;
import mydiary.soulfromhell.com.diary.model.NoteEntry;
import mydiary.soulfromhell.com.diary.repository.NoteRepository;
import mydiary.soulfromhell.com.diary.util.FileUtils;
import mydiary.soulfromhell.com.diary.util.ZipUtils;

import rx.Observable;
import rx.exceptions.Exceptions;

/**
 * Emits a single File, the finished zip, for the given BackupParams.
 */
public class BackupExporter extends UseCase<File, BackupExporter.BackupParams>
{
    /**
     * Supplies the diary entries; only its first emission is used.
     */
    private final GetEntriesUseCase getEntriesUseCase;
    private final GetDiaryTagsUseCase getDiaryTagsUseCase;
    private final GetImagesUseCase getImagesUseCase;

    public BackupExporter(GetEntriesUseCase getEntriesUseCase,
			GetDiaryTagsUseCase getDiaryTagsUseCase, GetImagesUseCase getImagesUseCase)
    {
        this.getEntriesUseCase = getEntriesUseCase;
        this.getDiaryTagsUseCase = getDiaryTagsUseCase;
        this.getImagesUseCase = getImagesUseCase;
    }

    @Override
    public Observable<File> buildObservable(BackupParams params)
    {
        BackupData backupData = new BackupData();
	    backupData.version = params.version;
        // Notes are read through a direct query while buildObservable runs, before anything
        // subscribes, so this part runs on the caller's thread on every call.
        com.squareup.sqldelight.SqlDelightStatement query = NoteEntry.FACTORY.selectAll();
        Cursor cursor = DiaryDatabase.getBriteDatabase().query(query.statement, query.args);
        // With a null cursor, noteEntries keeps whatever BackupData started with.
        if (cursor != null) {
            List<NoteEntry> noteEntries = new ArrayList<NoteEntry>(cursor.getCount());
            while (cursor.moveToNext()) {
                NoteEntry entry = NoteEntry.MARSHAL.map(cursor);
                // Each note gets its tag looked up by the note's id before it is collected.
                entry.addTag(NoteRepository.getTag(entry.getId()));
                noteEntries.add(entry);
            }
            cursor.close();
            backupData.noteEntries = noteEntries;
        }

        // first() takes one snapshot of the entries so the stream can complete; toList further
        // down only emits after completion.
        return getEntriesUseCase.execute()
                .first()
                .flatMapIterable(diaryEntries -> diaryEntries)
                .flatMap(entry -> getDiaryTagsUseCase.createObservable(GetDiaryTagsUseCase.Params.builder(entry).build())
                        .first()
                        .map(diaryEntryTags -> {
                            entry.setTags(diaryEntryTags);
                            return entry;
                        }))
                .flatMap(entry -> getImagesUseCase.createObservable(GetImagesUseCase.Params.create(entry.getId()).build())
                        .first()
                        .map(diaryEntryImages -> {
                            entry.setImages(diaryEntryImages);
                            return entry;
                        }))
	            .toList()
	            .map(diaryEntries -> {
		            backupData.diaryEntries = diaryEntries;
		            return backupData;
	            })
	            .map(data -> {
                    // Dates are written as "yyyy-MM-dd HH:mm:ss", and only fields marked with
                    // @Expose are serialized.
                    Gson gson = new GsonBuilder()
                            .setDateFormat("yyyy-MM-dd HH:mm:ss")
                            .registerTypeAdapter(Calendar.class, new CalendarTypeAdapter())
                            .registerTypeAdapter(GregorianCalendar.class, (JsonSerializer<GregorianCalendar>) (gregorianCalendar, type, context) ->
                                    gregorianCalendar == null ? null : new JsonPrimitive(
                                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                                                    gregorianCalendar.getTime())))
                            .excludeFieldsWithoutExposeAnnotation()
                            .create();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                    // With the default fileName this gives "DiaryApp_" plus the "yyyyMMdd_HHmmss"
                    // timestamp plus ".dr".
                    String fileName = params.fileName.concat("_").concat(dateFormat.format(new Date())).concat(".dr");
		            File filesDir = new File(Environment.getExternalStorageDirectory() + "/"
				            + params.folderName);
                    // If the name is taken in the folder, 1, 2, ... is appended after the
                    // timestamp until a free name is found; index ends as 1 with no clash, or as
                    // one more than the last suffix tried, e.g. 2 after "..._1.dr" was free.
                    int index = 1;
                    while (new File(filesDir, fileName).exists()) {
                        fileName = params.fileName.concat("_").concat(dateFormat.format(new Date())).concat(String.valueOf(index)).concat(".dr");
                        index++;
                    }

		            File drFile;
                    try {
                        // If writing fails, the error is printed and tracked,
                        // DiaryEntryEvent(false, 2, null) is posted, and the backup fails.
                        drFile = FileUtils.writeFile(gson.toJson(data), fileName);
                    } catch (IOException e) {
                        e.printStackTrace();
                        DiaryApplication.getInstance().getTracker().logException(e);
                        EventBus.getDefault().post(new DiaryEntryEvent(false, 2, null));
			            throw Exceptions.propagate(e);
		            }

		            // Capacity 2: the ".dr" file plus, optionally, the images directory.
		            List<File> filesToZip = new ArrayList<>(2);
		            filesToZip.add(drFile);

                    // The images directory lies under the app's internal files directory, named by
                    // a string resource; when it does not exist the zip holds only the ".dr" file.
                    if(params.includeImages) {
                        File imagesDir = new File(
                                DiaryApplication.getInstance().getFilesDir(),
                                getImagesDirName(DiaryApplication.getInstance()));
			            if (imagesDir.exists()) {
				            filesToZip.add(imagesDir);
			            }
                    }

                    // The zip always goes to "DiaryApp" on external storage, whatever
                    // params.folderName is; mkdirs also creates missing parents.
                    File dirToSave = new File(Environment.getExternalStorageDirectory(), "DiaryApp");
                    if (!dirToSave.exists()) {
                        dirToSave.mkdirs();
                    }

		            // index is always appended, so with no name clash the zip ends in "_" plus the
		            // timestamp plus "1.zip".
		            File zipFile = new File(dirToSave, params.fileName.concat("_")
				            .concat(dateFormat.format(new Date()))
				            .concat(String.valueOf(index))
				            .concat(".zip"));
                    // On failure both the ".dr" file and any partial zip are deleted before the
                    // error goes downstream.
                    try {
                        ZipUtils.zipFiles(filesToZip, zipFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DiaryApplication.getInstance().getTracker().logException(e);
                        EventBus.getDefault().post(new DiaryEntryEvent(false, 2, null));
                        drFile.delete();
                        zipFile.delete();
                        throw Exceptions.propagate(e);
		            }

                    // After a successful zip the JSON survives only inside the archive.
                    if (drFile != null) {
                        drFile.delete();
                    }

			        // The zip file is returned only when zipping succeeded.
			        return zipFile;
	            });
    }

    /**
     * Reads the images directory name from the string resources of the given context.
     */
    private String getImagesDirName(Context context) {
        return context.getString(R.string.images_dir);
    }

	/**
	 * Immutable export options, created only through BackupParamsBuilder.
	 */
	public static final class BackupParams
	{
		/**
		 * Whether the images directory is added to the zip.
		 */
		private final boolean includeImages;
		/**
		 * Copied into BackupData.version, so it lands in the serialized JSON.
		 */
		private final int version;
		/**
		 * Prefix of both the ".dr" and the zip file names.
		 */
		private final String fileName;
		/**
		 * Folder on external storage in which ".dr" name clashes are checked.
		 */
		private final String folderName;

		private BackupParams(BackupParamsBuilder builder)
		{
			includeImages = builder.includeImages;
			version = builder.version;
			fileName = builder.fileName;
			folderName = builder.folderName;
		}

		public static final class BackupParamsBuilder
		{
			private boolean includeImages;
			private int version;
			private String fileName;
			private String folderName;

			public BackupParamsBuilder()
			{
				// Defaults: images included, version 3, and "DiaryApp" as both file prefix and
				// folder.
				includeImages = true;
				version = 3;
				fileName = "DiaryApp";
				folderName = "DiaryApp";
			}

			public BackupParams build()
			{
				return new BackupParams(this);
			}
		}
	}
}

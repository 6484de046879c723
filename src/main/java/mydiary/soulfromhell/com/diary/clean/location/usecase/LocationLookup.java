package mydiary.soulfromhell.com.diary.clean.location.usecase;

import android.location.Location;

import a.a.a.a.b_2;
import io.reactivex.a_2;
import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.location.source.LocationSource;

import rx.e_2;

/**
 * Use case with no parameters. The Void argument is ignored and may be null.
 */
public class LocationLookup extends UseCase<Location, Void>
{
	private final LocationSource source;

	public LocationLookup(LocationSource source)
	{
		this.source = source;
	}

	@Override
	public e_2<Location> execute(Void aVoid)
	{
		// Every execute call starts from a new observeLocation() stream.
		return b_2.a(source.observeLocation(), a_2.BUFFER);
	}
}

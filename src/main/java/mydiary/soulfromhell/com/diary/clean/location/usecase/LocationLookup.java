/*
 * Use case that exposes the LocationSource's continuous location updates as an RxJava 1
 * Observable; it takes no params.
 */
package mydiary.soulfromhell.com.diary.clean.location.usecase;

import android.location.Location;

import hu.akarnokd.rxjava.interop.RxJavaInterop;
import io.reactivex.BackpressureStrategy;
import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.location.source.LocationSource;

import rx.Observable;

public class LocationLookup extends UseCase<Location, Void>
{
	private final LocationSource source;

	public LocationLookup(LocationSource source)
	{
		this.source = source;
	}

	@Override
	public Observable<Location> buildObservable(Void aVoid)
	{
		// After toObservable the source has no backpressure, so with BUFFER every fix a slow
		// consumer has not yet handled stays queued.
		return RxJavaInterop.toV1Observable(source.observeLocation(), BackpressureStrategy.BUFFER);
	}
}

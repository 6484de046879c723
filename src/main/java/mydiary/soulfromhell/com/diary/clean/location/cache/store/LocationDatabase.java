/*
 * Location store on a BriteDatabase with prepared insert and delete statements. Each method
 * returns a cold Observable: binding and executing happen only on subscription, once per
 * subscriber. The emitted Location is the same instance that was passed in, and insert sets its id
 * to the new row id.
 */
package mydiary.soulfromhell.com.diary.clean.location.cache.store;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.concurrent.Callable;

import mydiary.soulfromhell.com.diary.model.Location;
import mydiary.soulfromhell.com.diary.model.LocationStatements;

import rx.Observable;

public class LocationDatabase implements LocationStore
{
	private final BriteDatabase database;

	private final LocationStatements.InsertLocation insertStatement;
	private final LocationStatements.UpdateLocation updateStatement;
	private final LocationStatements.DeleteLocation deleteStatement;

	public LocationDatabase(BriteDatabase database)
	{
		this.database = database;
		// The statements are built once against getWritableDatabase() and reused for every call.
		this.insertStatement = new LocationStatements.InsertLocation(database.getWritableDatabase(), Location.FACTORY);
		this.updateStatement = new LocationStatements.UpdateLocation(database.getWritableDatabase(), Location.FACTORY);
		this.deleteStatement = new LocationStatements.DeleteLocation(database.getWritableDatabase());
	}

	@Override
	public Observable<Location> insert(final Location location)
	{
		return Observable.fromCallable(new Callable<Location>()
		{
			@Override
			public Location call() throws Exception
			{
				insertStatement.bindValues(location.getName(), location.getAddress(),
						location.getLatitude(), location.getLongitude(), location.getDateCreated());
				// The new row id is written back to the location, which makes a later
				// LocationCache.save pass it on without inserting again.
				location.setId(database.executeInsert(insertStatement.table, insertStatement.program));
				return location;
			}
		});
	}

	@Override
	public Observable<Location> delete(final Location location)
	{
		return Observable.fromCallable(new Callable<Location>()
		{
			@Override
			public Location call() throws Exception
			{
				// Removes the row with the location's id; the affected row count is ignored, so
				// the location is emitted even if no row matched.
				deleteStatement.bindId(location.getId());
				database.executeUpdateDelete(deleteStatement.table, deleteStatement.program);
				return location;
			}
		});
	}
}

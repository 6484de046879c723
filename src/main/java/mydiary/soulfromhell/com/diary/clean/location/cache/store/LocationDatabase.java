package mydiary.soulfromhell.com.diary.clean.location.cache.store;

import com.d.a.a_2;

import java.util.concurrent.Callable;

import mydiary.soulfromhell.com.diary.model.Location;
import mydiary.soulfromhell.com.diary.model.LocationStatements;

import rx.e_2;

/**
 * Store that writes Locations through prepared insert and delete statements, each bound with fresh
 * values on every call.
 */
public class LocationDatabase implements LocationStore
{
	private final a_2 database;

	private final LocationStatements.InsertLocation insertStatement;
	private final LocationStatements.UpdateLocation queryStatement;
	private final LocationStatements.DeleteLocation deleteStatement;

	public LocationDatabase(a_2 database)
	{
		this.database = database;
		// The statements are built once against database.b() and reused for every call.
		this.insertStatement = new LocationStatements.InsertLocation(database.b(), Location.FACTORY);
		this.queryStatement = new LocationStatements.UpdateLocation(database.b(), Location.FACTORY);
		this.deleteStatement = new LocationStatements.DeleteLocation(database.b());
	}

	@Override
	public e_2<Location> insert(final Location location)
	{
		return e_2.a(new Callable<Location>()
		{
			@Override
			public Location call() throws Exception
			{
				insertStatement.bindValues(location.getName(), location.getAddress(),
						location.getLatitude(), location.getLongitude(), location.getDateCreated());
				// The passed Location is changed in place: its id is set from the insert call's
				// result, and the same object is returned.
				location.setId(database.b(insertStatement.sql, insertStatement.args));
				return location;
			}
		});
	}

	@Override
	public e_2<Location> delete(final Location location)
	{
		return e_2.a(new Callable<Location>()
		{
			@Override
			public Location call() throws Exception
			{
				// Only the id is bound, so deletion matches on id alone. The returned Location
				// keeps its old id.
				deleteStatement.bindId(location.getId());
				database.a(deleteStatement.sql, deleteStatement.args);
				return location;
			}
		});
	}
}

package mydiary.soulfromhell.com.diary.clean.location.usecase;

import android.location.Address;
import android.location.Location;

import a.a.a.a.b_2;
import io.reactivex.a_2;
import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.location.source.LocationSource;

import rx.e_2;

/**
 * Use case that reverse-geocodes the location in its params. The source result is passed to b_2.a
 * with a_2.BUFFER.
 */
public class AddressLookup extends UseCase<Address, AddressLookup.AddressLookupParams> {
    private final LocationSource source;

    public AddressLookup(LocationSource source) {
        this.source = source;
    }

    @Override
    public e_2<Address> execute(AddressLookupParams addressLookupParams) {
        return b_2.a(source.reverseGeocode(addressLookupParams.location), a_2.BUFFER);
    }

    /**
     * Params hold only the location. Both constructors are private, so instances come from
     * builder(location).build().
     */
    public static final class AddressLookupParams {
        private final Location location;

        private AddressLookupParams(AddressLookupParamsBuilder builder) {
            location = builder.location;
        }

        public static AddressLookupParamsBuilder builder(Location location)
        {
            return new AddressLookupParamsBuilder(location);
        }

        public static final class AddressLookupParamsBuilder
        {
            private final Location location;

            private AddressLookupParamsBuilder(Location location)
            {
                this.location = location;
            }

            public AddressLookupParams build()
            {
                return new AddressLookupParams(this);
            }
        }
    }
}

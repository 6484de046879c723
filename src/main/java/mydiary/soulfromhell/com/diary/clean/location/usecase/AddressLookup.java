/*
 * Adapts the LocationSource's RxJava 2 reverse-geocode stream to the RxJava 1 Observable that the
 * UseCase base works with. The params wrap one Location, created through
 * builder(location).build(). The Location is not checked here, so a null one reaches the source
 * and fails there on subscription.
 */
package mydiary.soulfromhell.com.diary.clean.location.usecase;

import android.location.Address;
import android.location.Location;

import hu.akarnokd.rxjava.interop.RxJavaInterop;
import io.reactivex.BackpressureStrategy;
import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.location.source.LocationSource;

import rx.Observable;

/**
 * Use case that reverse-geocodes the location in its params. The source result is passed to toV1Observable
 * with BackpressureStrategy.BUFFER.
 */
public class AddressLookup extends UseCase<Address, AddressLookup.AddressLookupParams> {
    private final LocationSource source;

    public AddressLookup(LocationSource source) {
        this.source = source;
    }

    @Override
    public Observable<Address> buildObservable(AddressLookupParams addressLookupParams) {
        // The source emits at most one address, so the BUFFER strategy never holds more than that.
        return RxJavaInterop.toV1Observable(source.reverseGeocode(addressLookupParams.location), BackpressureStrategy.BUFFER);
    }

    /**
     * Immutable; the builder is the only way to create it.
     */
    public static final class AddressLookupParams {
        private final Location location;

        private AddressLookupParams(AddressLookupParamsBuilder builder) {
            location = builder.location;
        }

        /**
         * Entry point for building params; the location is required up front.
         */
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

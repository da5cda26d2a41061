package app.util.core;

import java.util.ServiceConfigurationError;

/** Internal utilities for service providers. */
public final class ServiceProviders {
    /** Creates an instance of {@code providerClass} as a {@code T}. */
    public static <T> T newProviderInstance(Class<?> providerClass, Class<T> spi) {
        try {
            // This needs a public no-arg constructor. asSubclass fails when providerClass is not a
            // subtype of spi. Every failure surfaces as a ServiceConfigurationError, which is an
            // Error.
            return providerClass.asSubclass(spi).getConstructor().newInstance();
        } catch (Exception e) {
            throw new ServiceConfigurationError("Provider " + providerClass.getName() + " could not be instantiated." , e);
        }
    }
}

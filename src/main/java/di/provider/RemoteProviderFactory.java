/*
 * Factory that yields ProvidersModule.remote(), rejecting a null result, and is shared as a lazily
 * created singleton.
 */
package di.provider;

import inject.Factory;
import inject.Preconditions;

public final class RemoteProviderFactory implements Factory<ProvidedInstance> {
  /**
   * Holder idiom: INSTANCE is built only when getInstance first loads this class, and class
   * initialization makes that thread-safe.
   */
  private static final class SingletonHolder {
    private static final RemoteProviderFactory INSTANCE = new RemoteProviderFactory();
  }

  public static RemoteProviderFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static ProvidedInstance provideValue() {
    return Preconditions.checkNotNull(ProvidersModule.remote(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ProvidedInstance get() {
    return provideValue();
  }
}

/*
 * Factory that yields ProvidersModule.local(), rejecting a null result, and is shared as a lazily
 * created singleton.
 */
package di.provider;

import inject.Factory;
import inject.Preconditions;

public final class LocalProviderFactory implements Factory<ProvidedInstance> {
  /**
   * Holder idiom: INSTANCE is built only when getInstance first loads this class, and class
   * initialization makes that thread-safe.
   */
  private static final class SingletonHolder {
    private static final LocalProviderFactory INSTANCE = new LocalProviderFactory();
  }

  public static LocalProviderFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static ProvidedInstance provideValue() {
    return Preconditions.checkNotNull(ProvidersModule.local(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ProvidedInstance get() {
    return provideValue();
  }
}

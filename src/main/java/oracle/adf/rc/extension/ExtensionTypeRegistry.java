package oracle.adf.rc.extension;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The descriptors registered for one extension type, in registration order.
 *
 * @param <T> the descriptor type
 */
public class ExtensionTypeRegistry<T>
{
  /** the registered descriptors */
  private final List<T> mDescriptors = new ArrayList<T>();

  /**
   * Registers a descriptor.
   */
  public void addDescriptor(T descriptor)
  {
    mDescriptors.add(descriptor);
  }

  /**
   * Returns the registered descriptors.
   */
  public Collection<T> getDescriptors()
  {
    return new ArrayList<T>(mDescriptors);
  }
}

package oracle.adf.rc.extension;

/**
 * The extensions registered with a catalog instance, by extension type.
 */
public class ExtensionRegistry
{
  /** the custom folders shown in the resource library */
  private final ExtensionTypeRegistry<CustomFolderDescriptor> mCustomFolders =
    new ExtensionTypeRegistry<CustomFolderDescriptor>();

  /**
   * Returns the registry of custom folder descriptors.
   */
  public ExtensionTypeRegistry<CustomFolderDescriptor> getCustomFolders()
  {
    return mCustomFolders;
  }
}

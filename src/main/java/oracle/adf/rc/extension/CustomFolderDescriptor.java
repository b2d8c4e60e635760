package oracle.adf.rc.extension;

import java.util.Locale;

import javax.naming.directory.Attributes;

import oracle.adf.rc.catalog.ElementAttributes;

/**
 * Describes a custom folder of the resource library: its id, the factory
 * that creates its context, and its attributes.
 */
public class CustomFolderDescriptor
{
  /** the folder's id */
  private final String mId;
  /** the class name of the folder's InitialContextFactory */
  private final String mFactoryClassName;
  /** the folder's attributes, as bundle keys or literals */
  private final ElementAttributes mAttributes;

  /**
   * Creates a descriptor.
   *
   * @param id               the folder's id
   * @param factoryClassName the class name of the folder's InitialContextFactory
   * @param attributes       the folder's attributes
   */
  public CustomFolderDescriptor(String id, String factoryClassName,
                                ElementAttributes attributes)
  {
    mId = id;
    mFactoryClassName = factoryClassName;
    mAttributes = attributes;
  }

  /**
   * Returns the folder's id.
   */
  public String getId()
  {
    return mId;
  }

  /**
   * Returns the class name of the folder's InitialContextFactory.
   */
  public String getInitialContextFactoryClass()
  {
    return mFactoryClassName;
  }

  /**
   * Returns the folder's attributes in the given locale.
   */
  public Attributes getAttributes(Locale locale)
  {
    return mAttributes.getAttributes(locale);
  }
}

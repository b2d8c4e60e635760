/*
 * Builds the custom-folders node of the resource library tree. It creates a catalog folder element
 * for the custom folders path and lazily builds localized title, description and tooltip
 * attributes. It fills its child cache with an entry for each registered custom folder descriptor,
 * creating each child context through the adapter manager. Both getLocalAttributes and loadCache
 * read the session from the environment under "oracle.adf.rc.session.env", so it must be stored
 * there before either runs.
 */
package oracle.adf.rc.adapter.library;

import java.util.Hashtable;
import java.util.Locale;

import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

import oracle.adf.rc.adapter.RCAdapterManager;
import oracle.adf.rc.catalog.CatalogElement;
import oracle.adf.rc.catalog.CatalogElementFactory;
import oracle.adf.rc.catalog.CustomFolder;
import oracle.adf.rc.catalog.ElementAttributes;
import oracle.adf.rc.catalog.Folder;
import oracle.adf.rc.catalog.Model;
import oracle.adf.rc.core.AugmentableItem;
import oracle.adf.rc.core.CatalogConstants;
import oracle.adf.rc.core.CatalogContext;
import oracle.adf.rc.core.CatalogReference;
import oracle.adf.rc.core.IncludeableItem;
import oracle.adf.rc.core.RCInstance;
import oracle.adf.rc.core.RCSession;
import oracle.adf.rc.core.RepositoryReference;
import oracle.adf.rc.extension.CustomFolderDescriptor;
import oracle.adf.rc.extension.ExtensionTypeRegistry;
import oracle.adf.rc.spi.jndi.InMemoryContext;
import oracle.adf.rc.util.CatalogUtils;
import oracle.adfinternal.rc.nls.RCSBundle;

public class CustomFolderContext extends InMemoryContext implements IncludeableItem
{
  /**
   * Constructs a new instance
   *
   * @param parent the parent context
   * @param catalogRef the reference to this element
   * @param env the environment
   */
  public CustomFolderContext(CatalogContext parent, CatalogReference catalogRef, Hashtable env) throws NamingException
  {
    super(parent, catalogRef, env);
  }

  /**
   * Returns the Catalog Element for the custom folder
   */
  public CatalogElement createCatalogElement(Model targetModel, Folder targetFolder)
  {
    // The catalog element stores resource keys paired with the bundle class name, whereas
    // getLocalAttributes stores strings that are already translated.
    CustomFolder cf =
      CatalogElementFactory.createCustomFolder(targetModel, targetFolder,
                                               "rl-custom-folders",
                                               null,
                                               ResourceLibraryFactory.class.getName(),
                                               ResourceLibraryFactory.CUSTOM_FOLDERS_PATH);

    ElementAttributes attributes = cf.getLocalAttributes();
    attributes.put("Title", "RL_CUSTOM_FOLDERS_TITLE", RCSBundle.class.getName());
    attributes.put("Description", "RL_CUSTOM_FOLDERS_DESCRIPTION", RCSBundle.class.getName());
    attributes.put("ToolTip", "RL_CUSTOM_FOLDERS_TOOL_TIP", RCSBundle.class.getName());

    return cf;
  }

  /**
   * Returns the DirContext @see getSchema.
   *
   * @return the DirContext for this node
   */
  protected DirContext getLocalSchema()
  {
    return ResourceLibraryFactory.getDefaultSchema();
  }
  
  /**
   * Returns the repository reference for this context.
   */
  public RepositoryReference getRepositoryReference()
  {
    return null;
  }

  /**
   * Returns the attributes for this element.
   *
   * @param attrIds the attribute IDs to retrieve
   * @return the attributes
   */
  protected Attributes getLocalAttributes(String[] attrIds)
  {
    // Built once and then reused, so the locale is read only on the first call and a later change
    // of session locale is not reflected. The attrIds argument is ignored, and all three
    // attributes are always returned.
    if (mLocalAttributes == null)
    {
      RCSession session = (RCSession)getEnvInternal().get("oracle.adf.rc.session.env");
      Locale locale = session.getLocale();
      
      mLocalAttributes = new BasicAttributes();
      mLocalAttributes.put("Title",
                           CatalogUtils.translateString("RL_CUSTOM_FOLDERS_TITLE", RCSBundle.class.getName(), locale));
      mLocalAttributes.put("Description", 
                           CatalogUtils.translateString("RL_CUSTOM_FOLDERS_DESCRIPTION", RCSBundle.class.getName(), locale));
      mLocalAttributes.put("ToolTip", 
                           CatalogUtils.translateString("RL_CUSTOM_FOLDERS_TOOL_TIP", RCSBundle.class.getName(), locale));
    }
    return mLocalAttributes;
  }

  /**
   * Loads the children of this context. This is responsible for creating
   * the context elements and adding them to the cache.
   */
  protected void loadCache() throws NamingException
  {
    RCSession session = (RCSession)getEnvInternal().get("oracle.adf.rc.session.env");
    RCInstance instance = session.getRCInstance();
    RCAdapterManager adapterMgr = instance.getAdapterManager();
    ExtensionTypeRegistry<CustomFolderDescriptor> registry = 
       instance.getExtensionRegistry().getCustomFolders();

    // loadCache declares NamingException, unlike the connection contexts, which log it. A failure
    // on one descriptor therefore ends the loop, and later descriptors stay uncached.
    for (CustomFolderDescriptor descriptor : registry.getDescriptors())
    {
      // The same id serves as the reference name and the cache key; "a.b.c" becomes "a_b_c". Ids
      // that differ only by '.' versus '_', such as "a.b" and "a_b", map to the same key.
      String id = descriptor.getId().replace('.', '_');     
      CatalogReference catalogRef = new CatalogReference(getCatalogReference(), id);
      
      CatalogContext cfContext = adapterMgr.createCustomFolderContext(session,
                                                                      descriptor.getInitialContextFactoryClass(),
                                                                      null,
                                                                      catalogRef,
                                                                      getEnvironment());

      // The descriptor attributes are localized with the current session locale.
      Attributes attrs = descriptor.getAttributes(session.getLocale());
      if (cfContext instanceof AugmentableItem)
      {
        // An augmentable context merges the descriptor attributes into its own. The merged set is
        // then read back from the context and cached with the flag false. Other contexts cache the
        // descriptor attributes as they are, with the flag true.
        AugmentableItem augmentable = (AugmentableItem)cfContext;
        augmentable.augmentAttributes(attrs);

        Attributes augmentedAttributes = cfContext.getAttributes(CatalogConstants.EMPTY_NAME);
        cacheObject(id, cfContext, augmentedAttributes, false);
      }
      else
      {
        cacheObject(id, cfContext, attrs, true);
      }
    }
  }

  /**
   * Holds the translated attribute set; it stays null until the first getLocalAttributes call.
   */
  private Attributes mLocalAttributes = null;
}

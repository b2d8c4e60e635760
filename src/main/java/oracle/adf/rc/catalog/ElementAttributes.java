package oracle.adf.rc.catalog;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;

import oracle.adf.rc.util.CatalogUtils;

/**
 * The attributes of a catalog element. Each value is either a key of a
 * resource bundle or a literal text.
 */
public class ElementAttributes
{
  /** the attributes, by name */
  private final Map<String, Value> mValues = new LinkedHashMap<String, Value>();

  /**
   * Sets an attribute to a key of a resource bundle.
   *
   * @param name       the attribute's name
   * @param key        the key
   * @param bundleName the bundle's base name
   */
  public void put(String name, String key, String bundleName)
  {
    mValues.put(name, new Value(key, bundleName, true));
  }

  /**
   * Sets an attribute to a literal text.
   *
   * @param name         the attribute's name
   * @param value        the text
   * @param translatable whether the text is to be translated
   */
  public void put(String name, String value, boolean translatable)
  {
    mValues.put(name, new Value(value, null, translatable));
  }

  /**
   * Returns the attribute's value (a bundle key or a literal), or null.
   */
  public String getValue(String name)
  {
    Value value = mValues.get(name);
    return (value == null) ? null : value.mValue;
  }

  /**
   * Returns the bundle of the attribute's key, or null for a literal.
   */
  public String getBundleName(String name)
  {
    Value value = mValues.get(name);
    return (value == null) ? null : value.mBundleName;
  }

  /**
   * Returns whether the attribute is translatable.
   */
  public boolean isTranslatable(String name)
  {
    Value value = mValues.get(name);
    return (value != null) && value.mTranslatable;
  }

  /**
   * Returns the attributes in the given locale: bundle keys are translated,
   * literals kept.
   */
  public Attributes getAttributes(Locale locale)
  {
    Attributes attrs = new BasicAttributes();
    for (Map.Entry<String, Value> entry : mValues.entrySet())
    {
      Value value = entry.getValue();
      attrs.put(entry.getKey(), (value.mBundleName == null)
        ? value.mValue
        : CatalogUtils.translateString(value.mValue, value.mBundleName, locale));
    }
    return attrs;
  }

  /** one attribute's value */
  private static final class Value
  {
    private final String mValue;
    private final String mBundleName;
    private final boolean mTranslatable;

    Value(String value, String bundleName, boolean translatable)
    {
      mValue = value;
      mBundleName = bundleName;
      mTranslatable = translatable;
    }
  }
}

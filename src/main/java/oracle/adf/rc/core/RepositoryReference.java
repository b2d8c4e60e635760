package oracle.adf.rc.core;

import javax.naming.CompositeName;
import javax.naming.InvalidNameException;
import javax.naming.Name;

/**
 * Describes the position of a (possibly virtual) repository fragment: the
 * repository's id and a path inside it.
 */
public final class RepositoryReference
{
  /** the id the repository's adapter is registered under */
  private final String mRepositoryId;
  /** the path inside the repository */
  private final Name mRepositoryPath;

  /**
   * Creates a reference from a repository id and a composite path string.
   */
  public RepositoryReference(String repositoryId, String repositoryPath)
   throws InvalidNameException
  {
    this(repositoryId, new CompositeName(repositoryPath));
  }

  /**
   * Creates a reference from a repository id and a path.
   */
  public RepositoryReference(String repositoryId, Name repositoryPath)
  {
    mRepositoryId = repositoryId;
    mRepositoryPath = repositoryPath;
  }

  /**
   * Creates a reference one level below the parent, in the same repository.
   */
  public RepositoryReference(RepositoryReference parent, String name)
   throws InvalidNameException
  {
    this(parent.mRepositoryId, ((Name)parent.mRepositoryPath.clone()).add(name));
  }

  /**
   * Returns the id of the repository.
   */
  public String getRepositoryId()
  {
    return mRepositoryId;
  }

  /**
   * Returns the path inside the repository.
   */
  public Name getRepositoryPath()
  {
    return mRepositoryPath;
  }

  @Override
  public String toString()
  {
    return mRepositoryId + ":" + mRepositoryPath;
  }
}

package c0;

/**
 * Something that stands for a Java class; a returns that class.
 */
public interface a_2 {
    Class a();
}

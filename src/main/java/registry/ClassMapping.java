package registry;

/**
 * A registered mapping from one class to another (MultiTypeHolder kind 15 finds the targets
 * reachable from a class).
 */
public class ClassMapping {
    public final Class<?> fromClass;
    public final Class<?> toClass;

    public ClassMapping(Class<?> fromClass, Class<?> toClass) {
        this.fromClass = fromClass;
        this.toClass = toClass;
    }
}

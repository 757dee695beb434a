package producer;

import java.lang.reflect.InvocationTargetException;

/**
 * Makes one value on demand; a failure comes wrapped in an InvocationTargetException.
 */
public interface ValueProducer {

    Object produce() throws InvocationTargetException;

    static Object produce(ValueProducer producer) throws InvocationTargetException {
        return producer.produce();
    }
}

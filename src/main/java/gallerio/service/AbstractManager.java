package gallerio.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BiFunction;

import gallerio.service.util.ResponseHelper;

/**
 * The service is fixed at construction. Subclasses reach it only through getService().
 */
public abstract class AbstractManager {
    private GalleRioRpcService service;

    public AbstractManager(GalleRioRpcService service) {
        this.service = service;
    }

    protected GalleRioRpcService getService() {
        return service;
    }

    /**
     * A reply that is not an array gives null, an empty array an empty list. Each element is
     * parsed on its own.
     */
    protected <T> ArrayList<T> parseList(Object result, BiFunction<Object, ResponseHelper, ? extends T> parse) {
        if (!(result instanceof Object[])) {
            return null;
        }
        ArrayList<T> list = new ArrayList<T>();
        for (Object obj : (Object[]) result) {
            list.add(parse.apply(obj, getService().getResponseHelper()));
        }
        return list;
    }

    /**
     * A reply that is not a map gives null.
     */
    protected <T> T parseMap(Object result, BiFunction<Object, ResponseHelper, ? extends T> parse) {
        return result instanceof HashMap ? parse.apply(result, getService().getResponseHelper()) : null;
    }
}

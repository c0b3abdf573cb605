package gallerio.service;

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
}

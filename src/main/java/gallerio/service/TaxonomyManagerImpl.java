/*
 * Fetches one vocabulary by id through the shared RPC service. Replies go through TaxonomyHelper,
 * and any RpcException becomes a TripException.
 */
package gallerio.service;

import gallerio.TaxonomyManager;
import gallerio.TripException;
import gallerio.Vocabulary;
import gallerio.service.util.TaxonomyHelper;

/**
 * Vocabularies with their terms. A reply that is not a map gives null.
 */
public class TaxonomyManagerImpl extends AbstractManager implements TaxonomyManager {

	private static final String MethodTaxonomyRetrieveVocabulary = "m-taxonomy.retrieveVocabulary";

	public TaxonomyManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	@Override
	public Vocabulary retrieveVocabulary(String vid) throws TripException {
		Object result;
		try {
			// A null vid is dropped, so the server then gets only the session id.
			result = getService().call(MethodTaxonomyRetrieveVocabulary, vid);
		} catch (RpcException e) {
			throw new TripException(e);
		}
		return parseMap(result, TaxonomyHelper::generateVocabulary);
	}
}

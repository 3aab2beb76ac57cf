/*
 * Stand-in for the QualaTor booking SDK's client configuration: the SDK is proprietary and not
 * served by a registry; it keeps what the app gives it.
 */
package io.qualator.sdk.models;

public class QualaTorClientConfig {

    private final String productId;
    private final String microAppId;
    private final String associationId;
    private final String repoUrl;

    public QualaTorClientConfig(String productId, String microAppId, String associationId, String repoUrl) {
        this.productId = productId;
        this.microAppId = microAppId;
        this.associationId = associationId;
        this.repoUrl = repoUrl;
    }

    public String getProductId() {
        return productId;
    }

    public String getMicroAppId() {
        return microAppId;
    }

    public String getAssociationId() {
        return associationId;
    }

    public String getRepoUrl() {
        return repoUrl;
    }
}

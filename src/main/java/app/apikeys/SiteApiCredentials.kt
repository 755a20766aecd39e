package app.apikeys

/**
 * Takes site API key credentials; the values are not stored.
 * @param siteApiKeyID site api key id
 * @param siteApiKeySecret site api key secret
 */
class SiteApiCredentials(siteApiKeyID: String, siteApiKeySecret: String) {
}

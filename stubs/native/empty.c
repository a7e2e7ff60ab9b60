/* Stand-in for the native libraries that MainActivity loads (abase, gcloud, MsdkAdapter):
   the build links this empty file once under each name, so System.loadLibrary finds them. */

/*
 * Answers requests that arrive as XML strings, returning the string form of a response document.
 * The request is parsed once into a document. A version check and then a caller check can each
 * reject it with an error document. Otherwise it is routed either to the service's query handling
 * or to processXmlRequest, whose result is wrapped with "DevAdmin" and "4.3". The two-argument
 * overload logs its map, binds the settings service and then delegates to the single-argument
 * path.
 */
package com.symbol.mxmf.csp.devadmin;

import android.util.Log;

import java.util.Map;

class XmlRequestHandler extends com.zalvidor.emdk.a.b
{

    /** The service. */
    final MxDevAdminCSPService service;

    /**
     * Instantiates a new xml request handler.
     *
     * @param mxDevAdminCSPService the mx dev admin csp service
     */
    XmlRequestHandler( final MxDevAdminCSPService mxDevAdminCSPService )
    {
      service = mxDevAdminCSPService;
    }

    /**
     * Process xml.
     *
     * @param request the s request
     * @return the string
     */
    @Override
    public String a( final String request )
    {
      String response;
      if ( DevAdminCharacteristicBase.debugLogging )
      {
        Log.i( "MxDevAdminCSPService", "processXML: received Mx framework request: sRequest=" + request );
      }

      com.zalvidor.emdk.b.b operationDoc = new com.zalvidor.emdk.b.b( request );
       // The version check runs first, so a request with a version that is too new gets the
       // version error even when the caller would also fail the authorization check.
       if ( !service.isLegacyVersion(request) )
      {
        response = com.zalvidor.emdk.b.c.c( operationDoc, "DevAdmin", "The DSD version is higher than current supported DSD 4.3" ).toString();
      }
      else if ( !service.isCallerMxFramework() )
      {
        response = com.zalvidor.emdk.b.c.c( operationDoc, "DevAdmin", "Caller is Unauthorized" ).toString();
      }
      else
      {
          String[] query = null ;

    	      if ( DevAdminCharacteristicBase.debugLogging )
    	        Log.i( "MxDevAdminCSPService", "char - query2 ==" + query );

    	      String resultString = "";
    	      String[] arr = com.zalvidor.emdk.b.c.d( operationDoc, "DevAdmin" );
    	      if ( DevAdminCharacteristicBase.debugLogging && arr != null )
    	      {
    	        Log.i( "MxDevAdminCSPService", "char - query ==" + arr.toString() );
    	      }

    	      boolean isQuery = false;
    	      // Only a non-empty array selects the query path; a null or empty array falls through
    	      // to the set path below.
    	      if ( arr != null && arr.length > 0 )
    	      {
    	        isQuery = true;
    	      }

    	      if ( isQuery )
    	      {
    	        response = service.handleQuery( operationDoc );
    	      }
    	      else
    	      {
    	        String[] charNames = com.zalvidor.emdk.b.c.a( operationDoc );

    	        // This is a static field of the service, so it is shared across requests and
    	        // overwritten by each one; it is assigned before processXmlRequest runs.
    	        MxDevAdminCSPService.paramTypes = com.zalvidor.emdk.b.c.b( operationDoc, "DevAdmin" );

    	        // Only the first characteristic name is handed on, so the array must hold at least
    	        // one entry.
    	        resultString = service.processXmlRequest( charNames[0], operationDoc, request );

    	        // The handler's result string is parsed again into a document before being wrapped
    	        // into the response.
    	        response = com.zalvidor.emdk.b.c.d( new com.zalvidor.emdk.b.b( resultString ), "DevAdmin", "4.3" ).toString();
    	        if ( DevAdminCharacteristicBase.debugLogging )
    	          Log.d( "MxDevAdminCSPService", "Result from DevAdminCSP " + response );
    	      }


      }

      return response;

    }

    /**
     * Invoke with params.
     *
     * @param sData the s data
     * @param params the params
     * @return the string
     */
    @Override
    public String a( final String sData, final Map params )
    {

      if ( DevAdminCharacteristicBase.debugLogging )
        Log.d( "MxDevAdminCSPService", "processXmlRequest: " + params );
      // The params map is only logged; the settings service is bound before the request is
      // processed.
      service.bindSettingsService();
      return a(sData);
    }
}

/*
 * Loads a D318 declaration through stored procedures in the d318_loader package over two
 * connections: the primary one given to connectDB, and a secondary one obtained reflectively in
 * connectDB2. Each insert method fills its inputs from a data object's fields, executes, and
 * passes the statement and an operation label to establishResults, while any exception becomes a
 * level 4 result. State links the calls: insertD318Con0 stores the primary document id on the
 * D318, insertD318 sends it to the secondary and keeps the returned portal id for
 * insertApSpDeclContrib, and validariFinale fills _existaPDF. endDeclaratie commits or rolls back
 * the secondary work, so connectDB2 must have succeeded before any XXHUB call.
 */
package meldario.v0;

import dec.DECDbAccessRoot;
import dec.LogTrace;
import dec.Params;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;

public class DbAccessImpl extends DECDbAccessRoot { 	
	/**
	 * cstmtEndDeclaratie and cstmtD318Con0 are prepared on the primary connection in connectDB;
	 * the others are prepared on the secondary connection in connectDB2 and stay null until that
	 * succeeds.
	 */
	private CallableStatement 
		cstmtEndDeclaratie,		
		cstmtD318Con0,
		cstmtD318,											
		cstmtApplicant,										
		cstmtRepresentative,								
		cstmtBusinessDescription,							
		cstmtPurchaseInformation,							
		cstmtEuSupplier,									
		cstmtGoodsDescriptionP,								
		cstmtImportInformation,								
		cstmtSupplier,										
		cstmtGoodsDescriptionI,								
		cstmtDocumentCopy,									
		cstmtDelete;
	/**
	 * Prepared on the primary connection, but it is only called from insertD318, right after the
	 * secondary header insert.
	 */
	private CallableStatement cstmtD318InsIDPortalCon0;										
	private CallableStatement cstmtValidariFinale;										
	/**
	 * Prepared on the secondary connection, in connectDB2.
	 */
	private CallableStatement cstmtApSpDeclContrib;	
	/**
	 * Third output of validari_finale; it stays null until validariFinale has run.
	 */
	public String _existaPDF;
	/**
	 * Portal id returned by the secondary insert_D318; insertApSpDeclContrib sends whatever the
	 * latest insertD318 stored, so insertD318 must run first.
	 */
	private String _idPortal;
	
	/**
	 * Non-null means connectDB2 already succeeded, and a repeat call then skips reconnecting;
	 * endDeclaratie commits or rolls back on it.
	 */
	private Connection _connection2;
	/**
	 * Writes a document's zip bytes into RO_DOCUMENTCOPY for one id_dedoc.
	 */
	private PreparedStatement _pstmtUpdate;		
	
	/**
	 * The base connectDB runs first because the statements below are prepared on _connection. Its
	 * message is returned without being checked, and if any prepareCall throws, the exception text
	 * is returned instead and the later statements stay unprepared.
	 */
	public String connectDB(Connection connection) {
		try {
			String err = super.connectDB(connection);

			
			// Outputs are a message and an integer code, and the status is the only input.
			cstmtEndDeclaratie = _connection.prepareCall(
				"{? = call d318_loader.end_declaratie(?, ?)}");
			// 21 placeholders follow the return value: 2 is the output code, 3 to 21 are header
			// fields, and 22 returns the generated document id.
			cstmtD318Con0 = _connection.prepareCall(
				"{? = call d318_loader.insert_D318(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
			
			// Takes no inputs: it returns a message, a code and a text that ends up in _existaPDF.
			cstmtValidariFinale = _connection.prepareCall(
				"{? = call d318_loader.validari_finale(?, ?)}");
			cstmtD318InsIDPortalCon0 = _connection.prepareCall(
				"{? = call d318_loader.insertIDPortal(?, ?)}");
						
			return err;		
		} catch (Throwable t) {
			return t.toString();
		}
	}
	
	/**
	 * Opens the secondary connection once. A repeat call prepares nothing and only runs
	 * deleteXXHUB for decId when delXXHUB is nonzero.
	 */
	public void connectDB2(long decId, long delXXHUB) {  
		if (_connection2 != null) {
			if (delXXHUB != 0L) 
				deleteXXHUB(decId);	
			return;
		}
		
		try {			
			// getConnection is static, so it is invoked with a null target, and "connectionXXHUB"
			// selects which connection the validator hands out.
			Class    dbClass = Class.forName("validator.DECConnection");
			Method   method = dbClass.getMethod("getConnection", new Class[]{String.class});
			_connection2 = (Connection)method.invoke(null, new Object[] {"connectionXXHUB"});
			
			// The reason from getEroareConectare is used only if it is longer than one character
			// after trimming, so " x " falls back to the fixed text. _connection2 stays null, so
			// the next call tries again.
			if (_connection2 == null) {
				method = dbClass.getMethod("getEroareConectare", new Class[] {});
				String err = (String)method.invoke(null, new Object[] {});
				establishResults(err != null && err.trim().length() > 1 ? err : "eroare conexiune secundara", 4, "conectare la BD secundara");
				return ; 
			}		 
			// Has one more placeholder than the primary call: 22 carries the primary document id
			// in, and 23 returns the portal id.
			cstmtD318 = _connection2.prepareCall(
				"{? = call d318_loader.insert_D318(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
			cstmtApplicant = _connection2.prepareCall(
				"{? = call d318_loader.insert_Applicant(?, ?, ?, ?, ?, ?)}");
			cstmtRepresentative = _connection2.prepareCall(
				"{? = call d318_loader.insert_Representative(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
			cstmtBusinessDescription = _connection2.prepareCall(
				"{? = call d318_loader.insert_BusinessDescription(?, ?, ?, ?)}");
			cstmtPurchaseInformation = _connection2.prepareCall(
				"{? = call d318_loader.insert_PurchaseInformation(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
			cstmtEuSupplier = _connection2.prepareCall(
				"{? = call d318_loader.insert_EuSupplier(?, ?, ?, ?, ?, ?, ?, ?)}");
			cstmtGoodsDescriptionP = _connection2.prepareCall(
				"{? = call d318_loader.insert_GoodsDescriptionP(?, ?, ?, ?, ?)}");
			cstmtImportInformation = _connection2.prepareCall( 
				"{? = call d318_loader.insert_ImportInformation(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
			cstmtSupplier = _connection2.prepareCall(
				"{? = call d318_loader.insert_Supplier(?, ?, ?, ?, ?)}");
			cstmtGoodsDescriptionI = _connection2.prepareCall(
				"{? = call d318_loader.insert_GoodsDescriptionI(?, ?, ?, ?, ?)}");
			cstmtDocumentCopy = _connection2.prepareCall(										
				"{? = call d318_loader.insert_DocumentCopy(?, ?, ?, ?)}");
			cstmtDelete = _connection2.prepareCall(										
				"{? = call d318_loader.delete_all(?, ?)}");


			_pstmtUpdate = _connection2.prepareStatement(
				"update RO_DOCUMENTCOPY set FILECONTENT=? where id_dedoc=?");
			
			
			cstmtApSpDeclContrib= _connection2.prepareCall(
				"{? = call d318_loader.insert_ApSpDeclContrib(?, ?, ?, ?)}"); 

		
			
			
			// Runs only after every statement is prepared, because deleteXXHUB needs cstmtDelete.
			if (delXXHUB != 0L) 
				deleteXXHUB(decId);
		} catch (Throwable t) {
			// Dropped so that the next call connects and prepares again.
			_connection2 = null;
			establishResults(t.toString(), 4, "conectare la BD secundara");
		} 
	}	
	
	/**
	 * Reports the end of the declaration through the primary connection, then commits or rolls
	 * back the secondary one. The return value is the procedure's message, or the text of
	 * whichever failure happened last.
	 */
	public String endDeclaratie(int status) {  

		String err				= "";				
		int    errint			= 0;
			
		try {
			cstmtEndDeclaratie.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtEndDeclaratie.registerOutParameter(2, java.sql.Types.INTEGER);
			cstmtEndDeclaratie.setInt(3, status);					
			cstmtEndDeclaratie.execute();
							
			// A failure while reading the outputs is caught on its own, so the commit or rollback
			// decision below still runs, with errint forced to 4.
			try {
				err    = cstmtEndDeclaratie.getString(1);
				errint = cstmtEndDeclaratie.getInt(2);
			} catch (Throwable t1) {
				err 	= t1.toString();
				errint 	= 4;
			}
		} catch (Throwable t) {
			err = t.toString();
			errint = 4;
		}
			
		// in caz de eroare are loc rollback, altfel commit
		//trebuie facute in oricece caz, indiferent de conditii
		try {
			// Only a non-negative status together with a code of 0 or 1 commits. For example,
			// status 0 with code 1 commits, while status -1 or code 2 rolls back. Without
			// connectDB2 the call throws and the catch below reports it.
			if (status >= 0 && errint <= 1) {
				_connection2.commit(); 
			} else {  
				_connection2.rollback();
			}
		} catch (Throwable t) {
			// A failure here replaces any earlier message, marked with a prefix to show it came
			// from the secondary connection.
			err = "connection2: " + t.toString();
			errint = 4;
		}  
					

		// Only codes above 1 are logged, at log level 2.
		if (errint > 1) 
			LogTrace.log("eroare endDeclaratie: "+err, 2);
		
		return err;
	}



	/**
	 * Writes the declaration header on the primary connection.
	 */
	public String insertD318Con0(D318 d318) {
		String operatie	= "D318";
		
		try {
			cstmtD318Con0.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtD318Con0.registerOutParameter(2, java.sql.Types.INTEGER);
			cstmtD318Con0.registerOutParameter(22, java.sql.Types.INTEGER);
			cstmtD318Con0.setString(3, d318._an);
			cstmtD318Con0.setString(4, d318._lunaInceput);
			cstmtD318Con0.setString(5, d318._lunaSfarsit);
			cstmtD318Con0.setString(6, d318._annual);
			cstmtD318Con0.setString(7, d318._cui);
			cstmtD318Con0.setString(8, d318._d_rec);
			cstmtD318Con0.setString(9, d318._sumaControl);
			cstmtD318Con0.setString(10, d318._referenceNumber);
			cstmtD318Con0.setString(11, d318._refundingCountryCode);
			cstmtD318Con0.setString(12, d318._language);
			cstmtD318Con0.setString(13, d318._ownerName);
			cstmtD318Con0.setString(14, d318._ownerType);
			cstmtD318Con0.setString(15, d318._iban);
			cstmtD318Con0.setString(16, d318._bic);
			cstmtD318Con0.setString(17, d318._currency);
			cstmtD318Con0.setString(18, d318._amount);
			cstmtD318Con0.setString(19, d318._prorata);
			cstmtD318Con0.setString(20, d318._declarant);
			cstmtD318Con0.setString(21, d318._functie);
			cstmtD318Con0.execute();
							
			// Read before establishResults, so the id is stored on the D318 even when the
			// procedure reports an error. insertD318 and DocumentCopy rely on it, so this call
			// must run before them.
			d318._idDeDoc = cstmtD318Con0.getLong(22);	
			return establishResults(cstmtD318Con0, operatie);
		} catch (Throwable t) {
			return establishResults(t.toString(), 4, operatie);
		}
	}	
	

	/**
	 * Writes the header on the secondary connection using the primary id, then records the
	 * returned portal id on the primary connection under the key "ID318ATT".
	 */
	public String insertD318(D318 d318) { 
		String operatie	= "D318 XXHUB";
		
		try {
			cstmtD318.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtD318.registerOutParameter(2, java.sql.Types.INTEGER);
			cstmtD318.registerOutParameter(23, java.sql.Types.VARCHAR);
			cstmtD318.setString(3, d318._an);
			cstmtD318.setString(4, d318._lunaInceput);
			cstmtD318.setString(5, d318._lunaSfarsit);
			cstmtD318.setString(6, d318._annual);
			cstmtD318.setString(7, d318._cui);
			cstmtD318.setString(8, d318._d_rec);
			cstmtD318.setString(9, d318._sumaControl);
			cstmtD318.setString(10, d318._referenceNumber);
			cstmtD318.setString(11, d318._refundingCountryCode);
			cstmtD318.setString(12, d318._language);
			cstmtD318.setString(13, d318._ownerName);
			cstmtD318.setString(14, d318._ownerType);
			cstmtD318.setString(15, d318._iban);
			cstmtD318.setString(16, d318._bic);
			cstmtD318.setString(17, d318._currency);
			cstmtD318.setString(18, d318._amount);
			cstmtD318.setString(19, d318._prorata);
			cstmtD318.setString(20, d318._declarant);
			cstmtD318.setString(21, d318._functie);
			cstmtD318.setLong(22, d318._idDeDoc);
			cstmtD318.execute();
		
			// Stored before the portal id is recorded, so _idPortal is set even when that step
			// fails.
			_idPortal = cstmtD318.getString(23);
			
	
			cstmtD318InsIDPortalCon0.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtD318InsIDPortalCon0.setString(2,"ID318ATT");
			cstmtD318InsIDPortalCon0.setString(3, "ID-ul de portal este: " + _idPortal);
			cstmtD318InsIDPortalCon0.execute();
			// An error text from recording the portal id fails the operation with severity 4.
			String errPortal = cstmtD318InsIDPortalCon0.getString(1);
			// A null output means the recording succeeded, and the outcome then depends on the
			// secondary insert's own outputs.
			if (errPortal != null)
				return establishResults(errPortal, 4, operatie);

			return establishResults(cstmtD318, operatie);
		} catch (Throwable t) {
			return establishResults(t.toString(), 4, operatie);
		}
	}	
	
	
	/**
	 * Like every call prepared here, output 1 is the message and output 2 the code, which
	 * establishResults reads, and the inputs start at parameter 3.
	 */
	public String insertApplicant(Applicant applicant) {
		String operatie	= "Applicant XXHUB";
		
		try {
			cstmtApplicant.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtApplicant.registerOutParameter(2, java.sql.Types.INTEGER);
			cstmtApplicant.setString(3, applicant._firstName);
			cstmtApplicant.setString(4, applicant._street);
			cstmtApplicant.setString(5, applicant._postCode);
			cstmtApplicant.setString(6, applicant._telephoneNumber);
			cstmtApplicant.setString(7, applicant._emailaddress);
			cstmtApplicant.execute();
			
			return establishResults(cstmtApplicant, operatie);
		} catch (Throwable t) {
			return establishResults(t.toString(), 4, operatie);
		}
	}
	
		
	/**
	 * Sends nine representative fields, at parameters 3 to 11.
	 */
	public String insertRepresentative(Representative representative) {
		String operatie	= "Representative XXHUB";
		
		try {
			cstmtRepresentative.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtRepresentative.registerOutParameter(2, java.sql.Types.INTEGER);
			cstmtRepresentative.setString(3, representative._firstName);
			cstmtRepresentative.setString(4, representative._street);
			cstmtRepresentative.setString(5, representative._postCode);
			cstmtRepresentative.setString(6, representative._telephoneNumber); 
			cstmtRepresentative.setString(7, representative._emailAddress);
			cstmtRepresentative.setString(8, representative._countryCode);
			cstmtRepresentative.setString(9, representative._issuedBy);
			cstmtRepresentative.setString(10, representative._representativeID);
			cstmtRepresentative.setString(11, representative._identificationType);
			cstmtRepresentative.execute();
			
			return establishResults(cstmtRepresentative, operatie);
		} catch (Throwable t) {
			return establishResults(t.toString(), 4, operatie);
		}
	}	
	
	
	public String insertBusinessDescription(BusinessDescription businessDescription) {
		String operatie	= "BusinessDescription XXHUB";
		
		try {
			cstmtBusinessDescription.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtBusinessDescription.registerOutParameter(2, java.sql.Types.INTEGER);
			cstmtBusinessDescription.setString(3, businessDescription._businessActivity);
			cstmtBusinessDescription.setString(4, businessDescription._textualDescription);
			cstmtBusinessDescription.setString(5, businessDescription._language);
			cstmtBusinessDescription.execute();
			
			return establishResults(cstmtBusinessDescription, operatie);
		} catch (Throwable t) {
			return establishResults(t.toString(), 4, operatie);
		}
	}	
	
	
	/**
	 * Each amount is followed by its own currency: taxable, VAT and deductible VAT amounts at 7, 9
	 * and 11, with their currencies at 8, 10 and 12.
	 */
	public String insertPurchaseInformation(PurchaseInformation purchaseInfo) {
		String operatie	= "PurchaseInformation XXHUB";
		
		try {
			cstmtPurchaseInformation.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtPurchaseInformation.registerOutParameter(2, java.sql.Types.INTEGER);
			cstmtPurchaseInformation.setString(3, purchaseInfo._simplifiedInvoice);
			cstmtPurchaseInformation.setString(4, purchaseInfo._sequenceNumber);
			cstmtPurchaseInformation.setString(5, purchaseInfo._referenceNumber);
			cstmtPurchaseInformation.setString(6, purchaseInfo._issuingDate);
			cstmtPurchaseInformation.setString(7, purchaseInfo._taxableAmount);
			cstmtPurchaseInformation.setString(8, purchaseInfo._currency_ta);
			cstmtPurchaseInformation.setString(9, purchaseInfo._vatAmount);
			cstmtPurchaseInformation.setString(10, purchaseInfo._currency_va);
			cstmtPurchaseInformation.setString(11, purchaseInfo._deductibleVATAmount);
			cstmtPurchaseInformation.setString(12, purchaseInfo._currency_dva);
			cstmtPurchaseInformation.setString(13, purchaseInfo._prorataRate);
			cstmtPurchaseInformation.execute();
			
			return establishResults(cstmtPurchaseInformation, operatie);
		} catch (Throwable t) {
			return establishResults(t.toString(), 4, operatie);
		}
	}	
	
	
	/**
	 * Sends seven supplier fields, at parameters 3 to 9.
	 */
	public String insertEuSupplier(EuSupplier euSupplier) {
		String operatie	= "EuSupplier XXHUB";
		
		try {
			cstmtEuSupplier.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtEuSupplier.registerOutParameter(2, java.sql.Types.INTEGER);
			cstmtEuSupplier.setString(3, euSupplier._firstName);
			cstmtEuSupplier.setString(4, euSupplier._street);
			cstmtEuSupplier.setString(5, euSupplier._vatIdentificationNumber);
			cstmtEuSupplier.setString(6, euSupplier._countryCode);
			cstmtEuSupplier.setString(7, euSupplier._telephoneNumber);
			cstmtEuSupplier.setString(8, euSupplier._issuedBy_Vin);
			cstmtEuSupplier.setString(9, euSupplier._taxReferenceNumber);
			cstmtEuSupplier.execute();
			
			return establishResults(cstmtEuSupplier, operatie);
		} catch (Throwable t) {
			return establishResults(t.toString(), 4, operatie);
		}
	}	
	
	
	public String insertGoodsDescriptionP(GoodsDescriptionP goodsDescriptionP) {
		String operatie	= "GoodsDescriptionP XXHUB";
		
		try {
			cstmtGoodsDescriptionP.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtGoodsDescriptionP.registerOutParameter(2, java.sql.Types.INTEGER); 
			cstmtGoodsDescriptionP.setString(3, goodsDescriptionP._code);
			cstmtGoodsDescriptionP.setString(4, goodsDescriptionP._subCode);
			cstmtGoodsDescriptionP.setString(5, goodsDescriptionP._freeText);
			cstmtGoodsDescriptionP.setString(6, goodsDescriptionP._language);
			cstmtGoodsDescriptionP.execute();
			
			return establishResults(cstmtGoodsDescriptionP, operatie);
		} catch (Throwable t) {
			return establishResults(t.toString(), 4, operatie);
		}
	}	
	
	
		
	/**
	 * Uses the same amount and currency pairing as insertPurchaseInformation, at parameters 7 to
	 * 12.
	 */
	public String insertImportInformation(ImportInformation importInfo) {
		String operatie	= "ImportInformation XXHUB";
		
		try {
			cstmtImportInformation.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtImportInformation.registerOutParameter(2, java.sql.Types.INTEGER);
			cstmtImportInformation.setString(3, importInfo._sequenceNumber);
			cstmtImportInformation.setString(4, importInfo._referenceNumber);
			cstmtImportInformation.setString(5, importInfo._referenceInformation);
			cstmtImportInformation.setString(6, importInfo._issuingDate);
			cstmtImportInformation.setString(7, importInfo._taxableAmount);
			cstmtImportInformation.setString(8, importInfo._currency_ta);
			cstmtImportInformation.setString(9, importInfo._vatAmount);
			cstmtImportInformation.setString(10, importInfo._currency_va);
			cstmtImportInformation.setString(11, importInfo._deductibleVATAmount);
			cstmtImportInformation.setString(12, importInfo._currency_dva);
			cstmtImportInformation.setString(13, importInfo._prorataRate);
			cstmtImportInformation.execute();
			
			return establishResults(cstmtImportInformation, operatie);
		} catch (Throwable t) {
			return establishResults(t.toString(), 4, operatie);
		}
	}	
	
	
	public String insertSupplier(Supplier supplier) {
		String operatie	= "Supplier XXHUB";
		
		try {
			cstmtSupplier.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtSupplier.registerOutParameter(2, java.sql.Types.INTEGER);
			cstmtSupplier.setString(3, supplier._firstName);
			cstmtSupplier.setString(4, supplier._street);
			cstmtSupplier.setString(5, supplier._countryCode);
			cstmtSupplier.setString(6, supplier._telephoneNumber);  
			cstmtSupplier.execute();
			
			return establishResults(cstmtSupplier, operatie);
		} catch (Throwable t) {
			return establishResults(t.toString(), 4, operatie);
		}
	}	
	
	
	public String insertGoodsDescriptionI(GoodsDescriptionI goodsDescriptionI) {
		String operatie	= "GoodsDescriptionI XXHUB";
		
		try {
			cstmtGoodsDescriptionI.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtGoodsDescriptionI.registerOutParameter(2, java.sql.Types.INTEGER);
			cstmtGoodsDescriptionI.setString(3, goodsDescriptionI._code);
			cstmtGoodsDescriptionI.setString(4, goodsDescriptionI._subCode);
			cstmtGoodsDescriptionI.setString(5, goodsDescriptionI._freeText);
			cstmtGoodsDescriptionI.setString(6, goodsDescriptionI._language);
			cstmtGoodsDescriptionI.execute();
			
			return establishResults(cstmtGoodsDescriptionI, operatie);
		} catch (Throwable t) {
			return establishResults(t.toString(), 4, operatie);
		}
	}	
	
	
	/**
	 * Inserts the file metadata, then loads the zip file into RO_DOCUMENTCOPY on the secondary
	 * connection. Nothing is committed here; endDeclaratie does that.
	 */
	public String insertDocumentCopy(DocumentCopy docCopy) {
		String operatie	= "DocumentCopy XXHUB";
		
		try {
			cstmtDocumentCopy.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtDocumentCopy.registerOutParameter(2, java.sql.Types.INTEGER);
			cstmtDocumentCopy.setString(3, docCopy._fileType);
			cstmtDocumentCopy.setString(4, docCopy._fileName);
			cstmtDocumentCopy.setString(5, docCopy._fileDescription);
			cstmtDocumentCopy.execute();
			
			String mesaj=establishResults(cstmtDocumentCopy, operatie);
			
			// The file is read only when establishResults returned null; otherwise its message is
			// returned and nothing is uploaded.
			if (mesaj == null){
			_pstmtUpdate.setLong(2, docCopy._idDeDoc);
			// Files are spread into subdirectories named after the last two digits of the id,
			// zero-padded. For example, id 12345 gives "45" and id 1207 gives "07".
			String newParamFileDir = padPath(Params.getProperty("sursaZipPath")) + 
				(docCopy._idDeDoc % 100l < 10l ? "0" : "") + Long.toString(docCopy._idDeDoc % 100l);
			String filepath	= Params.establishPath(padPath(newParamFileDir), docCopy._idDeDoc, ".zip");
				
			File file 		= new File(filepath);
			// The stream is closed by try-with-resources once the update finishes. A missing file
			// throws here and ends as a level 4 result.
			try (FileInputStream fis = new FileInputStream(file)) {
			_pstmtUpdate.setBinaryStream(1, fis, file.length());
			_pstmtUpdate.executeUpdate();
			}
			}else return mesaj;
			// Null means success, the same value establishResults gave for the metadata insert.
			return null;
		} catch (Throwable t) {
			return establishResults(t.toString(), 4, operatie);
		}
	}	
	
	
 	/**
 	 * Parameter 2 is registered as output and also given decId, so it acts as in/out. Parameter 3
 	 * is always 0.
 	 */
 	public String deleteXXHUB(long decId) {
		// Called by connectDB2 whenever delXXHUB is nonzero.
		String operatie	= "del_XXHUB";
		
		try {
			cstmtDelete.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtDelete.registerOutParameter(2, java.sql.Types.INTEGER);
			cstmtDelete.setLong(2, decId);
			cstmtDelete.setLong(3, 0L);
			cstmtDelete.execute();

			return establishResults(cstmtDelete, operatie);
		} catch (Throwable t) { 
			return  establishResults(t.toString(), 4, operatie);
		}
	}
	
	
	/**
	 * Links the declaration's CUI, the applicant's first name and the stored portal id.
	 */
	public String insertApSpDeclContrib(D318 d, Applicant a) {
		String operatie	= "InsertApSpDeclContrib XXHUB";
		
		try {			
			cstmtApSpDeclContrib.registerOutParameter(1, java.sql.Types.VARCHAR); 
			cstmtApSpDeclContrib.registerOutParameter(2, java.sql.Types.INTEGER); 
			cstmtApSpDeclContrib.setString(3, d._cui);
			cstmtApSpDeclContrib.setString(4, a._firstName);
			cstmtApSpDeclContrib.setString(5, _idPortal);
			cstmtApSpDeclContrib.execute();
			
		 
			return  establishResults(cstmtApSpDeclContrib, operatie);
		} catch (Throwable t) { 
			return  establishResults(t.toString(), 4, operatie);
		}
	} 


	/**
	 * Runs the final checks on the primary connection.
	 */
	public String validariFinale() {

		String operatie	=  "validariFinale";
		
		try {
			cstmtValidariFinale.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtValidariFinale.registerOutParameter(2, java.sql.Types.INTEGER);
			cstmtValidariFinale.registerOutParameter(3, java.sql.Types.VARCHAR);
			cstmtValidariFinale.execute();
		
			// Read before establishResults, so _existaPDF is set even when the checks report
			// errors.
			_existaPDF = cstmtValidariFinale.getString(3);

			return  establishResults(cstmtValidariFinale, operatie);
		} catch (Throwable t) { 
			return  establishResults(t.toString(), 4, operatie);
		}
	}  
	
	/**
	 * Null and paths already ending in either separator are returned unchanged; "/data/zip"
	 * becomes "/data/zip/" where the separator is '/'. insertDocumentCopy pads twice, once for the
	 * base directory and again after appending the two-digit bucket.
	 */
	private static String padPath(String path) { // adauga '/' sau '\\' in functie de OS
		if (path == null || path.endsWith("/") || path.endsWith("\\")) 
			return path;
		else
			return path + File.separator;		
	}	

}

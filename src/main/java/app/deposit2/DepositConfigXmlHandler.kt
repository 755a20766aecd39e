package app.deposit2

import android.content.Context
import android.content.Intent
import android.util.Base64
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.DepositModel.RDCRegistrationStatus
import java.io.InputStream
import java.io.StringReader
import java.nio.charset.StandardCharsets
import java.util.Scanner
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.XMLReader
import org.xml.sax.helpers.DefaultHandler

/**
 * XML parser handler for processing deposit configuration XML responses.
 * 
 * This class implements the SAX XML parsing pattern to process server responses
 * containing deposit configuration information. It parses various configuration
 * elements such as limits, validation rules, contents, and settings.
 * 
 * The parser processes elements like deposit limits, endorsement thresholds,
 * content configurations, and various settings needed for the deposit process.
 * 
 */
internal class DepositConfigXmlHandler : DefaultHandler() {
    
    /** SAX XML reader for parsing XML content */
    lateinit var m_XR: XMLReader
    
    /** Current deposit model being populated during parsing */
    lateinit var mDepositModel: DepositModel
    
    /** Buffer for accumulating character data during parsing */
    var textBuffer: StringBuilder? = null

    /** Current XML element being processed */
    var currentElement: String? = null

    /** Error message from parsing operations */
    private var errorMessage: String? = null

    /**
     * Retrieves the error message from the parsing operation.
     * 
     * @return String containing any error message, or null if parsing was successful.
     */
    val errorMessage1: String?
        get() = errorMessage

    /**
     * Initializes the XML handler with SAX parser configuration.
     * 
     * Sets up the SAX parser infrastructure, obtains the deposit model,
     * and initializes the parsing state. Setup errors are printed and otherwise ignored.
     */
    init {
        try {
            // If any step here throws, the rest are skipped and only a stack trace is printed; a
            // failure before this line leaves the lateinit model and reader unset, and later calls
            // then throw UninitializedPropertyAccessException.
            mDepositModel = DepositModel.getInstance()
            errorMessage = null
            val factory = SAXParserFactory.newInstance()
            val sp = factory.newSAXParser()
            m_XR = sp.xmlReader
            // Turn off external entity resolution where the parser supports it
            try {
                // Each feature is optional for a SAX parser, and a parser that rejects the first
                // one throws before the second is tried; the empty catch below then keeps the
                // reader in use with whatever defaults it has.
                m_XR.setFeature("http://xml.org/sax/features/external-general-entities", false)
                m_XR.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
            } catch (e: Exception) {
            }
            // The handler registers itself, so every parse on m_XR drives the callbacks of this
            // same instance and writes into the shared model.
            m_XR.contentHandler = this
            // The buffer is created last, so a setup failure leaves it null and every later append
            // and reset is skipped through the safe calls.
            textBuffer = StringBuilder(8192)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Parses XML content from an input stream.
     * 
     * This method processes the input stream containing XML data and populates
     * the deposit model with configuration information. It handles different
     * parsing modes based on the deposit model state.
     * 
     * @param stream The input stream containing XML configuration data
     */
    fun parseStream(stream: InputStream) {
        try {
            // In debug mode the whole stream is read into a string before parsing
            if (mDepositModel.isDebug()) {
                // The \A delimiter makes next() return the whole rest of the stream as one token;
                // an empty stream gives no token and becomes an empty string.
                val scanner = Scanner(stream, "UTF-8")
                    .useDelimiter("\\A")
                val dataString = StringBuilder(
                    if (scanner.hasNext()) scanner.next() else ""
                )
                // The stream is closed only on this path; on the direct path below, closing is
                // left to the caller.
                stream.close()
                m_XR.parse(InputSource(StringReader(dataString.toString())))
            } else {
                m_XR.parse(InputSource(stream))
            }
        } catch (e: Exception) {
            // Parse errors, including malformed XML and I/O failures, only print a stack trace;
            // callers cannot tell them apart from success by the return value.
            e.printStackTrace()
        }
    }

    /**
     * Handles document start events in XML parsing.
     * 
     * Called when the XML parser starts processing a new document.
     * Initializes the parsing state and resets the text buffer.
     */
    override fun startDocument() {
        currentElement = null
        textBuffer?.setLength(0)
    }

    /**
     * Handles document end events in XML parsing.
     * 
     * Called when the XML parser finishes processing a document.
     * Broadcasts a completion intent to notify other components.
     */
    override fun endDocument() {
        // Completion is broadcast only when the model holds a context; the intent is limited to
        // this app's own package.
        val context = mDepositModel.getContext()
        if (context != null) {
            val rvIntent = Intent("com.alvetec.deposit.RegQueryComplete")
                .setPackage(context.packageName)
            context.sendBroadcast(rvIntent)
        }
    }

    /**
     * Handles start element events in XML parsing.
     * 
     * Called when the XML parser encounters an opening tag.
     * Processes elements that require immediate action such as
     * registration status and endorsement settings.
     * 
     * @param namespaceURI The namespace URI of the element
     * @param localName The local name of the element
     * @param qName The qualified name of the element
     * @param atts The attributes of the element
     */
    override fun startElement(namespaceURI: String, localName: String, qName: String, atts: Attributes) {
        if (localName == "UserValidation") {
            synchronized(DepositModel::class.java) {
                // Status is reset to UNKNOWN at the start of each UserValidation block, so a
                // LoginValidation text that matches none of the known strings leaves it UNKNOWN.
                mDepositModel.setRegistrationStatus(RDCRegistrationStatus.UNKNOWN)
            }
        }

        if (localName == "Settings") {
            synchronized(DepositModel::class.java) {
                // Opening Settings clears the threshold, Vision URL, API key and endorsement list,
                // so values from an earlier response cannot carry over when the new one omits
                // them.
                mDepositModel.setEndorsementThreshold(0)
                mDepositModel.setVisionUrl(null)
                mDepositModel.setApiKey(null)
                // This fresh list must be in place before any Endorsement end tag, which appends
                // to it.
                mDepositModel.setEndorsements(ArrayList())
            }
        }

        if (localName == "Endorsements") {
            atts.getValue("Threshold")?.let { threshold ->
                synchronized(DepositModel::class.java) {
                    // toShort throws NumberFormatException on a non-numeric or out-of-range
                    // threshold (outside -32768..32767); nothing here catches it, so the exception
                    // ends the parse.
                    mDepositModel.setEndorsementThreshold(threshold.toShort())
                }
            }
        }

        // Text is collected only while currentElement is set; it is cleared at every end tag, so
        // text after a child's end tag and before the parent's end tag is dropped.
        currentElement = localName
        textBuffer?.setLength(0)
    }

    /**
     * Handles end element events in XML parsing.
     * 
     * Called when the XML parser encounters a closing tag.
     * Processes the accumulated text content and updates the appropriate
     * deposit model properties based on the element type.
     * 
     * @param namespaceURI The namespace URI of the element
     * @param localName The local name of the element
     * @param qName The qualified name of the element
     */
    override fun endElement(namespaceURI: String, localName: String, qName: String) {
        try {
            when (localName) {
                "InputValidation" -> {
                    // An empty or whitespace-padded value also counts as not OK, because the match
                    // is exact.
                    if (textBuffer.toString() != "OK") {
                        errorMessage = "Invalid data"
                    }
                }

                "LoginValidation" -> synchronized(DepositModel::class.java) {
                    when {
                        textBuffer.toString() == "OK" -> mDepositModel.setRegistrationStatus(RDCRegistrationStatus.REGISTERED)
                        textBuffer.toString() == "User Registration Pending Approval" -> mDepositModel.setRegistrationStatus(RDCRegistrationStatus.PENDING)
                        textBuffer.toString() == "User Not Registered" -> mDepositModel.setRegistrationStatus(RDCRegistrationStatus.UNREGISTERED)
                        textBuffer.toString() == "User Registration Disabled" -> mDepositModel.setRegistrationStatus(RDCRegistrationStatus.DISABLED)
                    }
                }

                "DepositLimit" -> synchronized(DepositModel::class.java) {
                    // A non-numeric limit throws here and is caught below, so the previous limit
                    // stays in place and parsing continues.
                    mDepositModel.setDepositLimit(textBuffer.toString().toDouble())
                }

                "SubmittedDeposits" -> synchronized(DepositModel::class.java) {
                    // postValue delivers the count on the main thread later, so observers may see
                    // it after endDocument has already broadcast completion.
                    mDepositModel.getHeldForReviewCount().postValue(textBuffer.toString().toInt())
                }

                "Enable_Memo" -> synchronized(DepositModel::class.java) {
                    mDepositModel.setMemoEnabled(textBuffer.toString().equals("true", ignoreCase = true))
                }

                "EUAContents" -> synchronized(DepositModel::class.java) {
                    // EUA text is decoded with DEFAULT, which tolerates line breaks in the Base64,
                    // while the denied and pending texts use NO_WRAP; all three write through the
                    // same setter, so whichever comes last in the document wins.
                    val decodeResult = Base64.decode(textBuffer.toString(), Base64.DEFAULT)
                    val content = String(decodeResult, StandardCharsets.UTF_8)
                    mDepositModel.setRegistrationMessage(content)
                }

                "DeniedContents" -> synchronized(DepositModel::class.java) {
                    val decodeResult = Base64.decode(textBuffer.toString(), Base64.NO_WRAP)
                    val content = String(decodeResult, StandardCharsets.UTF_8)
                    mDepositModel.setRegistrationMessage(content)
                }

                "PendingContents" -> synchronized(DepositModel::class.java) {
                    val decodeResult = Base64.decode(textBuffer.toString(), Base64.NO_WRAP)
                    val content = String(decodeResult, StandardCharsets.UTF_8)
                    mDepositModel.setRegistrationMessage(content)
                }
                "SystemError" -> {
                    // SystemError sets the error whatever its text is, even when empty.
                    errorMessage = "Invalid data"
                }

                "Allow_Deposits_Over_Limit" -> synchronized(DepositModel::class.java) {
                    mDepositModel.setAllowDepositsOverLimit(textBuffer.toString().equals("true", ignoreCase = true))
                }

                "API_Key" -> synchronized(DepositModel::class.java) {
                    mDepositModel.setApiKey(textBuffer.toString())
                }

                "Vision_URL" -> synchronized(DepositModel::class.java) {
                    mDepositModel.setVisionUrl(textBuffer.toString())
                }

                "Endorsement" -> synchronized(DepositModel::class.java) {
                    // Endorsements are appended in document order to the list that Settings
                    // created.
                    mDepositModel.getEndorsements().add(textBuffer.toString())
                }
            }
        }
        catch (e: Exception) {
            // A bad value in one element is logged and skipped, so the rest of the document still
            // updates the model.
            e.printStackTrace()
        }

        currentElement = null
        // The buffer is cleared after every end tag, whether or not the value was handled, so the
        // next element's text starts empty.
        textBuffer?.setLength(0)
    }

    /**
     * Handles character data events in XML parsing.
     * 
     * Called when the XML parser encounters text content within an element.
     * Appends the text content to the buffer for processing in endElement.
     * 
     * @param ch The character array containing the text
     * @param start The starting position in the array
     * @param length The number of characters to process
     */
    override fun characters(ch: CharArray, start: Int, length: Int) {
        if (currentElement != null) {
            textBuffer?.append(ch, start, length)
        }
    }
}

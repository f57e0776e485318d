// Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (the library is not served here):
// writes a SOAP 1.1 request from bodyOut and reads the response body into bodyIn.
package org.ksoap2.serialization;

import java.io.IOException;
import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The response's single value (its text for a simple result), or null when the response is empty. */
    public Object getResponse() throws IOException {
        if (!(bodyIn instanceof SoapObject)) {
            throw new IOException("No SOAP response");
        }
        SoapObject response = (SoapObject) bodyIn;
        // Only the first of several properties is returned, where ksoap2 returns a Vector of them
        // all; a simple result is a String here, not a SoapPrimitive.
        return response.getPropertyCount() == 0 ? null : response.getProperty(0);
    }

    public void write(XmlSerializer writer) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        writer.setPrefix("soap", ENV);
        writer.setPrefix("xsi", XSI);
        // No Header element is written, while ksoap2 writes an empty one before the Body.
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Body");
        if (dotNet) {
            // .NET services expect the parameters in the method's own namespace.
            writer.setPrefix("", request.getNamespace());
            writer.startTag(request.getNamespace(), request.getName());
            writeProperties(writer, request, request.getNamespace());
        } else {
            writer.setPrefix("n0", request.getNamespace());
            writer.startTag(request.getNamespace(), request.getName());
            writeProperties(writer, request, "");
        }
        writer.endTag(request.getNamespace(), request.getName());
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
        writer.endDocument();
    }

    private static void writeProperties(XmlSerializer writer, SoapObject object, String namespace) throws IOException {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            String name = object.names.get(i);
            Object value = object.getProperty(i);
            writer.startTag(namespace, name);
            if (value == null) {
                // A null value is marked xsi:nil; ksoap2 marks it with the null attribute under
                // VER11.
                writer.attribute(XSI, "nil", "true");
            } else if (value instanceof SoapObject) {
                writeProperties(writer, (SoapObject) value, namespace);
            } else {
                writer.text(value.toString());
            }
            writer.endTag(namespace, name);
        }
    }

    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("Body")) {
                parser.nextTag();
                if (parser.getName().equals("Fault")) {
                    // Thrown here during call; ksoap2 stores a SoapFault in bodyIn and throws it
                    // from getResponse.
                    throw new IOException("SOAP fault: " + readFault(parser));
                }
                SoapObject response = new SoapObject(parser.getNamespace(), parser.getName());
                readChildren(parser, response);
                bodyIn = response;
                return;
            }
        }
        throw new IOException("No SOAP body in the response");
    }

    private static String readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
        String message = "";
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getName().equals("Fault"))) {
            if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("faultstring")) {
                message = parser.nextText();
            }
        }
        return message;
    }

    /**
     * Adds the child elements of the element the parser stands on to object, each as its text when it has no
     * children of its own, else as a SoapObject; returns the element's own text.
     */
    private static String readChildren(XmlPullParser parser, SoapObject object) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                SoapObject child = new SoapObject(parser.getNamespace(), parser.getName());
                String childText = readChildren(parser, child);
                object.addProperty(child.getName(), child.getPropertyCount() == 0 ? childText : child);
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        return text.toString();
    }
}

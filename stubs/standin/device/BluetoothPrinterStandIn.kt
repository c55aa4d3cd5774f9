package standin.device

import java.io.ByteArrayOutputStream
import java.io.PipedOutputStream

/**
 * Stand-in for a paired Bluetooth (SPP) receipt/label printer: there is no device here. A test or the start command
 * pairs it with Robolectric's Bluetooth host (bonded device [address] named [name]) and hands it to the RFCOMM socket
 * as its output stream; it records every byte the app sends.
 */
class BluetoothPrinterStandIn(val name: String, val address: String) : PipedOutputStream() {
    val received = ByteArrayOutputStream()

    override fun write(b: Int) = synchronized(received) { received.write(b) }

    override fun write(b: ByteArray, off: Int, len: Int) = synchronized(received) { received.write(b, off, len) }

    override fun flush() {}

    override fun close() {}
}

/*
 * Builds, serialises and parses a 36-byte little-endian header that frames a body with its length,
 * a SHA-1 tag and a zero-padding count. When sending, create signs the body, addPadding appends
 * the zero bytes and serialize writes the header then the body. When receiving, parse reads the
 * header fields and unwrap strips the padding and checks the tag. signature and paddingLength must
 * be set by sign or readHeader before addPadding, unwrap or verifySignature use them.
 */
package app.net.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * 网络请求数据包结构（小端序）<br>
 * <br>
 * <header><br>
 * magic(short): 0xFADE<br>
 * version(int): 0x53444B54<br>
 * datalen(int): 整包长度<br>
 * type(byte): 2<br>
 * header_size(short): 头部长度 36<br>
 * tag_data(byte[20]): body 做sha1值，相邻两个字节交换<br>
 * data_padding_len(byte): 需要填充的补齐位数，为0时不填充, (8-datalen%8)%8<br>
 * reserv_bytes(byte[2]): 预留<br>
 * </header><br>
 * <header + body + padding><br>
 * <br>
 */
public final class Packet {
    /**
     * The defaults are the values isHeaderValid expects, so a freshly created packet carries the
     * accepted magic, version and type.
     */
    public int magic = 0xFADE;
    public long version = 0x53444B54;
    public long length = 0;              //整包长度
    public int type = 2;
    public int headerSize = 36;           //头部长度
    public byte[] signature = new byte[20]; //tag数据: body 做sha1值
    public int paddingLength;         //需要填充的补齐位数，为0时不填充, (8-datalen%8)%8
    public byte[] reserved = new byte[2];//预留

    public static Packet create(byte[] body) throws NoSuchAlgorithmException {
        Packet packet = new Packet();
        packet.sign(body);
        return packet;
    }

    public static Packet parse(byte[] data) throws Exception {
        Packet header = new Packet();
        header.readHeader(data);
        return header;
    }

    public byte[] serialize(byte[] body) throws IOException {
        // Fields are written in header order, 2+4+4+1+2+20+1+2 = 36 bytes, then the body as given.
        // No padding is added here, so body must already be padded.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeShort(out, magic);
        writeInt(out, version);
        writeInt(out, length);
        writeByte(out, type);
        writeShort(out, headerSize);
        out.write(signature);
        writeByte(out, paddingLength);
        out.write(reserved);
        out.write(body);
        return out.toByteArray();
    }

    public byte[] addPadding(byte[] body) throws IOException, NoSuchAlgorithmException {
        try {
            // A count of zero means the body length is already a multiple of 8, so nothing is
            // appended.
            if (paddingLength <= 0) {
                return body;
            }
            // 检查填充位是否合法
            if (((body.length + paddingLength) % 8) != 0) {
                throw new Exception();
            }
            // 检查校验位是否合法
            if (!verifySignature(body)) {
                throw new Exception();
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 写入body
            out.write(body);
            // 补零填充
            out.write(new byte[paddingLength]);
            return out.toByteArray();
        } catch (Throwable t) {
            // Every failure, including the bare Exception thrown above, leaves through sneakyThrow
            // unchanged.
            throw sneakyThrow(t);
        }
    }

    /**
     * @return 传入的body为包体+填充部分，因此这里返回去除填充部分的数据
     */
    public byte[] unwrap(byte[] body) throws Exception {
        // 去掉padding
        int length = body.length - paddingLength;
        // A body shorter than paddingLength cannot contain the padding, so it is rejected before
        // copying.
        if (length < 0) {
            throw new Exception();
        }
        byte[] outBody = new byte[length];
        // Only the leading length bytes are kept; the trailing padding bytes are never examined.
        System.arraycopy(body, 0, outBody, 0, outBody.length);

        //check signature
        if (!verifySignature(outBody)) {
            throw new Exception();
        }
        return outBody;
    }

    public boolean isHeaderValid(byte[] body) {
        // length is compared with the whole received array, header included, matching how sign
        // computes it.
        return this.magic == 0xFADE &&
                this.version == 0x53444B54 &&
                this.length == body.length &&
                this.type == 2;
    }

    public final void sign(byte[] body) throws NoSuchAlgorithmException {
        // The stored tag is the byte-swapped SHA-1 of the unpadded body.
        byte[] tag = sha1Swapped(body);
        System.arraycopy(tag, 0, this.signature, 0, this.signature.length);
        // Worked example: a 13-byte body has remainder 5, so paddingLength is 3 and length is 36 +
        // 13 + 3 = 52.
        int remainder = (body.length % 8);
        this.paddingLength = (remainder == 0) ? 0 : (8 - remainder);
        this.length = 36 + body.length + this.paddingLength;
    }

    public final boolean verifySignature(byte[] body) throws NoSuchAlgorithmException {
        // Either the plain or the byte-swapped SHA-1 is accepted, so tags written by sign and
        // plain-digest tags both verify.
        byte[] tag = sha1(body);
        if (Arrays.equals(signature, tag)) {
            return true;
        }
        tag = sha1Swapped(body);
        return Arrays.equals(signature, tag);
    }

    public final byte[] sha1(byte[] source) throws NoSuchAlgorithmException {
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update(source);
        return sha1.digest();
    }

    public final byte[] sha1Swapped(byte[] source) throws NoSuchAlgorithmException {
        byte[] orig = sha1(source);
        //交换相邻两个字节
        byte tmp;
        // SHA-1 output has 20 bytes, an even count, so i + 1 stays in range while pairs (0,1),
        // (2,3) and so on are swapped.
        for (int i = 0; i < orig.length; i += 2) {
            tmp = orig[i];
            orig[i] = orig[i + 1];
            orig[i + 1] = tmp;
        }
        return orig;
    }

    public final void readHeader(byte[] data) throws Exception {
        // 头部长度不足
        if (data.length < 36) {
            throw new Exception();
        }
        // The stream is bounded to the first 36 bytes, so field reads never run into the body.
        ByteArrayInputStream bis = new ByteArrayInputStream(data, 0, 36);
        DataInputStream in = new DataInputStream(bis);
        this.magic = readUnsignedShort(in);
        this.version = readInt(in);
        this.length = readInt(in);
        this.type = in.readUnsignedByte();
        this.headerSize = readUnsignedShort(in);
        in.read(signature);
        this.paddingLength = in.readUnsignedByte();
        in.read(reserved);
        in.close();
    }

    public final void writeByte(OutputStream out, int data) throws IOException {
        out.write(new byte[]{(byte) (data & 0xFF)});
    }

    public final int readUnsignedShort(DataInputStream is) throws IOException {
        // Low byte first: bytes 0xDE then 0xFA read as 0xFADE.
        return is.readUnsignedByte() + (is.readUnsignedByte() << 8);
    }

    public final void writeShort(OutputStream out, int data) throws IOException {
        out.write(new byte[]{(byte) (data & 0xFF), (byte) ((data >> 8) & 0xFF)});
    }

    public final long readInt(DataInputStream is) throws IOException {
        // Assembles four bytes low byte first. The top byte is widened to long before shifting so
        // values of 0x80000000 and above stay positive; bytes 00 00 00 80 give 2147483648.
        return is.readUnsignedByte() +
                (is.readUnsignedByte() << 8) +
                (is.readUnsignedByte() << 16) +
                ((long) is.readUnsignedByte() << 24);
    }

    public final void writeInt(OutputStream out, long data) throws IOException {
        // Emits the low 32 bits of data, low byte first; any higher bits are dropped.
        out.write(new byte[]{(byte) (data & 0xFF), (byte) ((data >> 8) & 0xFF),
                (byte) ((data >> 16) & 0xFF), (byte) ((data >> 24) & 0xFF)});
    }

    // 不声明地抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to the type variable lets any Throwable, checked or not, escape
        // methods that do not declare it. The method never returns, and callers write throw
        // sneakyThrow(t) only to satisfy flow analysis.
        throw (T) thrown;
    }
}

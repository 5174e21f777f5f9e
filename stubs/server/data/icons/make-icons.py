# Writes the solid-colour 64x64 placeholder PNGs that the content server replacement serves as
# module icons and avatar (stubs/server). Run from this folder: python3 make-icons.py
import struct, zlib

def png(path, rgb, size=64):
    raw = b''.join(b'\x00' + bytes(rgb) * size for _ in range(size))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))

for name, colour in [('newBus', '3070c0'), ('news', 'd04040'), ('road', '30a050'), ('avatar', '909090')]:
    png(name + '.png', bytes.fromhex(colour))

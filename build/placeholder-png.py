import sys, zlib, struct, hashlib, os
def png(path, w, h, rgb, circle=False):
    raw = b''
    for y in range(h):
        row = b'\x00'
        for x in range(w):
            inside = True
            if circle:
                dx, dy = x - w/2 + .5, y - h/2 + .5
                inside = dx*dx + dy*dy <= (w/2)**2
            row += bytes(rgb + (255,)) if inside else b'\x00\x00\x00\x00'
        raw += row
    def chunk(t, d): return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b'')
    open(path, 'wb').write(data)
outdir = sys.argv[1]
for name in sys.argv[2:]:
    p = os.path.join(outdir, name + '.png')
    if os.path.exists(p): continue
    hsh = hashlib.md5(name.encode()).digest()
    rgb = (60 + hsh[0] % 160, 60 + hsh[1] % 160, 60 + hsh[2] % 160)
    circle = any(k in name for k in ('icon', 'head', 'user', 'avatar', 'man', 'girl', 'default'))
    png(p, 32, 32, rgb, circle)
